/*
 * Air conditioner fan speeds as JSON strings; medium is written as "med".
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AircoFanSpeed implements Serializable{
    Low("low"),
    Medium("med"),
    High("high"),
    Unknown("unknown");

    private String statusKey;

    AircoFanSpeed(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static AircoFanSpeed fromString(String statusType) {
        // Case-insensitive lookup: "Med" gives Medium, but "medium" gives Unknown because the key
        // is "med". Null also gives Unknown.
        for (AircoFanSpeed statusKey : AircoFanSpeed.values()) {
            if (statusKey.getType().equalsIgnoreCase(statusType)) {
                return statusKey;
            }
        }
        return Unknown;
    }

    @JsonValue
    public String getType() {
        return statusKey;
    }
}
