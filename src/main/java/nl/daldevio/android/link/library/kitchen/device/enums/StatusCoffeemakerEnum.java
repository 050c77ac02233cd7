/*
 * Maps coffeemaker status keys to constants; Jackson writes the key and reads incoming status text
 * back through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum StatusCoffeemakerEnum implements Serializable {
	
	On("on"),
	Brewing("brewing"),
	FinishedBrewing("finished_brewing"),
	KeepingWarm("keeping_warm"),
	FinishedKeepingWarm("finished_keeping_warm"),
	Unknown("unknown");
	
	private String statusKey;

	StatusCoffeemakerEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static StatusCoffeemakerEnum fromString(String value) {
		// Matches the key without regard to case, so "Finished_Brewing" gives FinishedBrewing;
		// null or any unmatched status, such as "standby", returns Unknown.
		for (StatusCoffeemakerEnum type : values()) {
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
		return "StatusCoffeemakerEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
	
}
