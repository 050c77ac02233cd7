/*
 * Dehumidifier operating modes as lowercase JSON strings, with Unknown as the fallback.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum DehumidifierMode implements Serializable{
    Dehumidify("dehumidify"),
    Automatic("automatic"),
    Continuous("continuous"),
    Laundry("laundry"),
    Fan("fan"),
    Unknown("unknown");

    private String statusKey;

    DehumidifierMode(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static DehumidifierMode fromString(String statusType) {
        // Walks the constants in declaration order and returns the first match that ignores case.
        // Because the keys are distinct, at most one can match, and null yields Unknown.
        for (DehumidifierMode statusKey : DehumidifierMode.values()) {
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
