/*
 * Maps aerofryer action keys to constants for JSON binding: Jackson writes each constant as its
 * lowercase key and reads a key back through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ActionAerofryerEnum implements Serializable {
	
	Wake("wake"),
	Start("start"),
	Pause("pause"),
	Stop("stop"),
	KeepWarm("keep_warm"),
	Unknown("unknown");
	
	private String statusKey;

	ActionAerofryerEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static ActionAerofryerEnum fromString(String value) {
		// Matches without regard to case, so "KEEP_WARM" gives KeepWarm; null or any unmatched
		// text falls through to Unknown.
		for (ActionAerofryerEnum type : values()) {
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
		return "ActionAerofryerEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
}
