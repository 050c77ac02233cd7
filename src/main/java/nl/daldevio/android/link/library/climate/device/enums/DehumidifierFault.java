/*
 * Fault codes a dehumidifier can report, read from and written to JSON as lowercase strings.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum DehumidifierFault implements Serializable {
    Coil("coil"),
    WaterFull("water_full"),
    Unknown("unknown");

    private String statusKey;

    DehumidifierFault(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static DehumidifierFault fromString(String statusType) {
        // Case-insensitive: "WATER_FULL" gives WaterFull, and any unlisted fault code or null
        // gives Unknown rather than an error.
        for (DehumidifierFault statusKey : DehumidifierFault.values()) {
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

    @Override
    public String toString() {
        // Prints the JSON key, not the constant name, for example DehumidifierFault{value=coil}.
        return "DehumidifierFault{" +
                "value=" + statusKey +
                '}';
    }
}
