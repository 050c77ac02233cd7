/*
 * Maps coffee strength keys to constants; Jackson writes the lowercase key and parses incoming
 * text through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum CoffeeStrengthEnum implements Serializable {
	
	Regular("regular"),
	Strong("strong"),
	Unknown("unknown");
	
	private String statusKey;

	CoffeeStrengthEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static CoffeeStrengthEnum fromString(String value) {
		// Matches without regard to case, so "STRONG" gives Strong; null or any unmatched value,
		// such as "mild", returns Unknown.
		for (CoffeeStrengthEnum type : values()) {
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
		return "CoffeeStrengthEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
}
