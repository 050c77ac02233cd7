/*
 * Light states stored in JSON as off, full_on or breathe, with Unknown for anything else.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AqLight implements Serializable{
    Off("off"),
    FullOn("full_on"),
    Breathe("breathe"),
    Unknown("unknown");

    private String statusKey;

    AqLight(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static AqLight fromString(String statusType) {
        // Matching ignores case, so "FULL_ON" gives FullOn; null or other text gives Unknown.
        for (AqLight statusKey : AqLight.values()) {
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
