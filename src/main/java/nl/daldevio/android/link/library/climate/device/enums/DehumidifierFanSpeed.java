/*
 * Dehumidifier fan speeds with only low and high, mapped to JSON strings.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum DehumidifierFanSpeed implements Serializable{
    Low("low"),
    High("high"),
    Unknown("unknown");

    private String statusKey;

    DehumidifierFanSpeed(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static DehumidifierFanSpeed fromString(String statusType) {
        // Case-insensitive lookup; "med" is not a key here, so it becomes Unknown, as do null and
        // any other text.
        for (DehumidifierFanSpeed statusKey : DehumidifierFanSpeed.values()) {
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
