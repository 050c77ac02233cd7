/*
 * Night light settings stored in JSON as lowercase strings such as half_orange or full_white.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum NightLight implements Serializable{
    Off("off"),
    HalfOrange("half_orange"),
    FullOrange("full_orange"),
    HalfWhite("half_white"),
    FullWhite("full_white"),
    Unknown("unknown");

    private String statusKey;

    NightLight(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static NightLight fromString(String statusType) {
        // Matching ignores case, so "Half_White" gives HalfWhite; null or unlisted values give
        // Unknown.
        for (NightLight statusKey : NightLight.values()) {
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
