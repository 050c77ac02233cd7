/*
 * Maps switch status strings to constants and writes them back through @JsonValue.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SwitchStateStatus {

    Unknown("unknown"),

    Off("off"),
    On("on");

    private String type;

    @JsonValue
    final String type() {
        return type;
    }

    private SwitchStateStatus(String type) {
        this.type = type;
    }

    @JsonCreator
    public static SwitchStateStatus fromString(String v) {
        for (SwitchStateStatus o : SwitchStateStatus.values()) {
            if (o.getType().equalsIgnoreCase(v)) {
                return o;
            }
        }
        return Unknown;
    }


    public String getType() {
        return type;
    }


}
