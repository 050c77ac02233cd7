/*
 * Lists the automation types and converts them to and from their wire strings for Jackson.
 */
package nl.daldevio.android.link.library.link.automation.model.type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Types that defines the actions
 *
 */
public enum AutomationTypeEnum implements Serializable {
    Preset("preset"),
    Timer("timer"),
    SensorEvent("sensor_event"),
    Unknown("Unknown");

    private String type;

    AutomationTypeEnum(String type) {
        this.type = type;
    }

    @JsonCreator
    public static AutomationTypeEnum fromString(String type) {
        for (AutomationTypeEnum t : AutomationTypeEnum.values()) {
            if (t.getType().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return AutomationTypeEnum.Unknown;
    }

    /**
     * Serialises each constant as its wire string, for example Timer becomes "timer".
     */
    @JsonValue
    final String type() {
        return this.type;
    }

    public String getType() {
        return type;
    }
}
