/*
 * Air cooler operating modes mapped to lowercase JSON strings. They are read without regard to
 * case, Unknown is the fallback, and next rotates through the known modes.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AirCoolerMode implements Serializable{
    Manual("manual"),
    Sleep("sleep"),
    Natural("natural"),
    Unknown("unknown");

    private String statusKey;

    AirCoolerMode(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static AirCoolerMode fromString(String statusType) {
        // Case-insensitive: "SLEEP" gives Sleep, while null or any unlisted text gives Unknown.
        for (AirCoolerMode statusKey : AirCoolerMode.values()) {
            if (statusKey.getType().equalsIgnoreCase(statusType)) {
                return statusKey;
            }
        }
        return Unknown;
    }

    @JsonIgnore
    public AirCoolerMode next() {
        // The cycle order is Manual, Natural, Sleep and back to Manual, which differs from
        // declaration order; Unknown restarts at Manual.
        switch (this) {
            case Manual:
                return Natural;
            case Natural:
                return Sleep;
            case Sleep:
                return Manual;
            default:
                return Manual;
        }
    }

    @JsonValue
    public String getType() {
        return statusKey;
    }
}
