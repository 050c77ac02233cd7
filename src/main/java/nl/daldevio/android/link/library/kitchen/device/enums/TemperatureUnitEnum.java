/*
 * Maps temperature unit keys to constants; Jackson writes the lowercase key and reads it back
 * through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum TemperatureUnitEnum implements Serializable {
	
	Celsius("celsius"),
	Fahrenheit("fahrenheit"),
	Unknown("unknown");
	
	private String statusKey;

	TemperatureUnitEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static TemperatureUnitEnum fromString(String value) {
		// Matches without regard to case, so "Celsius" gives Celsius; an abbreviation such as "c",
		// or null, matches no key and returns Unknown.
		for (TemperatureUnitEnum type : values()) {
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
		return "TemperatureUnitEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
}
