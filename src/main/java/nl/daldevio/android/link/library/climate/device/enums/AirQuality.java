/*
 * Air quality levels read from and written to JSON as lowercase strings.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AirQuality implements Serializable {
    Excellent("excellent"),
    Good("good"),
    Bad("bad"),
    Polluted("polluted"),
    Unknown("unknown");

    private String statusKey;

    AirQuality(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static AirQuality fromString(String statusType) {
        // Compares without regard to case, in declaration order. Null or an unlisted level name
        // becomes Unknown instead of an error.
        for (AirQuality statusKey : AirQuality.values()) {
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
