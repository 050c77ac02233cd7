/*
 * Maps aerofryer status keys to constants; Jackson writes each constant as its key and reads
 * incoming status text through fromString.
 */
package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum StatusAerofryerEnum implements Serializable {
	
	Standby("standby"),
	Idle("idle"),
	Cooking("cooking"),
	FinishedCooking("finished_cooking"),
	Cooling("cooling"),
	FinishedCooling("finished_cooling"),
	KeepingWarm("keeping_warm"),
	FinishedKeepingWarm("finished_keeping_warm"),
	/**
	 * The key puts "paused" first, unlike the constant name, so parsing must use "paused_cooking".
	 */
	CookingPaused("paused_cooking"),
	KeepingWarmPaused("paused_keeping_warm"),
	Unknown("unknown");

	private String statusKey;

	StatusAerofryerEnum(String statusKey) {
		this.statusKey = statusKey;
	}
	
	@JsonCreator
	public static StatusAerofryerEnum fromString(String value) {
		// Matches keys, not names, ignoring case: "PAUSED_COOKING" gives CookingPaused, but
		// "CookingPaused" matches no key and returns Unknown, as null does.
		for (StatusAerofryerEnum type : values()) {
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
		return "StatusAerofryerEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}

}
