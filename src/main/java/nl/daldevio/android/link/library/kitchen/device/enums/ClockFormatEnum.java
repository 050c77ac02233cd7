/*
 * Maps the clock display format keys "12h" and "24h" to constants; Jackson writes the key and
 * reads it back through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ClockFormatEnum implements Serializable {
	
	hour12("12h"),
	hour24("24h"),
	Unknown("unknown");
	
	private String statusKey;

	ClockFormatEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static ClockFormatEnum fromString(String value) {
		// Matches the key, not the constant name, ignoring case: "24H" gives hour24, but "hour24"
		// matches no key and returns Unknown, as null does.
		for (ClockFormatEnum type : values()) {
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
		return "ClockFormatEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
}
