package nl.daldevio.android.link.library.kitchen.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Maps kettle status keys to constants for JSON binding; Jackson writes each constant as its key,
 * and fromString turns incoming text back into a constant.
 */
public enum StatusKettleEnum implements Serializable {
	
	Standby("standby"),
	On("on"),
	Heating("heating"),
	FinishedHeating("finished_heating"),
	CoolingToTarget("cooling_to_target"),
	FinishedCoolingToTarget("finished_cooling_to_target"),
	HeatingToTarget("heating_to_target"),
	FinishedHeatingToTarget("finished_heating_to_target"),
	KeepingWarm("keeping_warm"),
	FinishedKeepingWarm("finished_keeping_warm"),
	Unknown("unknown");
	
	private String statusKey;

	StatusKettleEnum(String statusKey) {
		this.statusKey = statusKey;
	}

	@JsonCreator
	public static StatusKettleEnum fromString(String value) {
		for (StatusKettleEnum type : values()) {
			// Matches the key, not the constant name, ignoring case: "HEATING_TO_TARGET" gives
			// HeatingToTarget, but "HeatingToTarget" has no underscores, matches no key and
			// returns Unknown, as null does.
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
		return "StatusKettleEnum{" +
				"statusKey='" + statusKey + '\'' +
				'}';
	}
	
}
