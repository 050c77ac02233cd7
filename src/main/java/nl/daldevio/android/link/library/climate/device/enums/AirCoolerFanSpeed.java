/*
 * Fan speeds of an air cooler, carried in JSON as the short strings low, med and high, with
 * Unknown for anything else. fromString and getValue convert between JSON text and constants, and
 * next steps through the speeds in a cycle.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AirCoolerFanSpeed implements Serializable {
    Low("low"),
    Medium("med"),
    High("high"),
    Unknown("unknown");

    private final String value;

    AirCoolerFanSpeed(String value) {
        this.value = value;
    }

    @JsonCreator
    public static AirCoolerFanSpeed fromString(String value) {
        // The match is case-sensitive: "LOW" yields Unknown, and so does null, since equals(null)
        // is false.
        for (AirCoolerFanSpeed speed : AirCoolerFanSpeed.values()) {
            if (speed.getValue().equals(value)) {
                return speed;
            }
        }
        return Unknown;
    }

    @JsonIgnore
    public AirCoolerFanSpeed next() {
        // Cycles Low, Medium, High and back to Low. Unknown also goes to Low, so repeated calls
        // always land in the cycle.
        switch (this) {
            case Low:
                return Medium;
            case Medium:
                return High;
            case High:
                return Low;
            default:
                return Low;
        }
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Speed{" +
                "value=" + value +
                '}';
    }
}
