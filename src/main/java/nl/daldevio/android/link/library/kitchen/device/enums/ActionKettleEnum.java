/*
 * Maps kettle action keys to constants, so Jackson writes each constant as its key and reads text
 * back through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ActionKettleEnum implements Serializable {
	
	Wake("wake"),
	Start("start"),
	KeepWarm("keep_warm"),
	Stop("stop"),
	Standby("standby"),
	Unknown("unknown");
	
	private String statusKey;

	ActionKettleEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static ActionKettleEnum fromString(String value) {
		// Matches without regard to case, so "STANDBY" gives Standby; null or any unmatched key
		// returns Unknown instead of throwing.
		for (ActionKettleEnum type : values()) {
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
		return "ActionKettleEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
}
