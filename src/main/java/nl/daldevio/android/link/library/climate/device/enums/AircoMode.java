/*
 * Air conditioner modes carried in JSON as lowercase strings, with Unknown as the fallback.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AircoMode implements Serializable{
    Cool("cool"),
    Dehumidify("dehumidify"),
    Fan("fan"),
    Heat("heat"),
    Unknown("unknown");

    private String statusKey;

    AircoMode(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonCreator
    public static AircoMode fromString(String statusType) {
        // Example: "HEAT" matches Heat ignoring case, while "auto" matches nothing and returns
        // Unknown.
        for (AircoMode statusKey : AircoMode.values()) {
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
