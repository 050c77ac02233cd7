/*
 * Maps coffeemaker action keys to constants, start or stop, for Jackson to write as the lowercase
 * key and read back through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ActionCoffeemakerEnum implements Serializable {
	
	Start("start"),
	Stop("stop"),
	Unknown("unknown");
	
	private String statusKey;

	ActionCoffeemakerEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static ActionCoffeemakerEnum fromString(String value) {
		// Matches without regard to case, so "Start" gives Start; null or any unmatched text, such
		// as "pause", returns Unknown.
		for (ActionCoffeemakerEnum type : values()) {
			if (type.getType().equalsIgnoreCase(value)) return type;
		}
		
		return Unknown;
	}

	@JsonValue
	public String getType() {
		return statusKey;
	}

	@Override
	public String toString() {
		return "ActionCoffeemakerEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
}
