/*
 * Purifier operating modes as lowercase JSON strings, with Unknown as the fallback.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum PurifierMode implements Serializable{
    Manual("manual"),
    Auto("auto"),
    Sleep("sleep"),
    Unknown("unknown");

    private String statusKey;

    PurifierMode(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static PurifierMode fromString(String statusType) {
        // Case-insensitive: "AUTO" gives Auto, and null or any other value gives Unknown instead
        // of a deserialization error.
        for (PurifierMode statusKey : PurifierMode.values()) {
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
