/*
 * Fan speeds carried in JSON as the numbers 1, 2 and 3, with 0 for Unknown.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum FanSpeed implements Serializable {
    Low(1),
    Medium(2),
    High(3),
    Unknown(0);

    private int value;

    FanSpeed(int value) {
        this.value = value;
    }

    @JsonCreator
    public static FanSpeed fromString(int value) {
        for (FanSpeed speed : FanSpeed.values()) {
            if (speed.getValue() == value) {
                return speed;
            }
        }
        return Unknown;
    }

    @JsonValue
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints the number, so Medium shows as Speed{value=2}.
        return "Speed{" +
                "value=" + value +
                '}';
    }
}
