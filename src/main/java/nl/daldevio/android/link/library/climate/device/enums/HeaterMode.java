/*
 * Heater levels low and high as JSON strings, with Unknown as the fallback.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum HeaterMode implements Serializable{
    Low("low"),
    High("high"),
    Unknown("unknown");

    private String statusKey;

    HeaterMode(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static HeaterMode fromString(String statusType) {
        // Case-insensitive: "HIGH" gives High; null or any other text gives Unknown.
        for (HeaterMode statusKey : HeaterMode.values()) {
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
