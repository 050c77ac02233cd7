package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Maps numeric aerofryer preset codes to constants, so JSON carries the integer and fromString
 * turns it back into a constant.
 */
public enum PresetAerofryerEnum implements Serializable {
	
	One(1),
	Two(2),
	Fries(3),
	Chicken(4),
	Pie(5),
	Bread(6),
	Meat(7),
	Fish(8),
	None(0);
	
	private int value;

	PresetAerofryerEnum(int value) {
		this.value = value;
	}

	@JsonCreator
	public static PresetAerofryerEnum fromString(int value) {
		// Compares codes exactly: 3 gives Fries, while 9 or -1 matches nothing and returns None,
		// the same constant that code 0 gives.
		for (PresetAerofryerEnum type : values()) {
			if (type.getValue() == (value)) return type;
		}
		
		return None;
	}

	@JsonValue
	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "PresetAerofryerEnum{" +
				"value=" + value +
				'}';
	}
}
