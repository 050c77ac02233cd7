/*
 * Fan operating modes mapped to lowercase JSON strings, with Unknown for unlisted values.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum FanMode implements Serializable{
    Normal("normal"),
    Sleep("sleep"),
    Natural("natural"),
    Unknown("unknown");

    private String statusKey;

    FanMode(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static FanMode fromString(String statusType) {
        // Case-insensitive lookup: "Natural" gives Natural, while null or text such as "manual"
        // gives Unknown.
        for (FanMode statusKey : FanMode.values()) {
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
