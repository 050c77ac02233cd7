/*
 * Maps the role strings used in JSON to a door, window or unknown role; Jackson writes each
 * constant as its string and reads it back through fromString.
 */
package nl.daldevio.android.link.library.link.device.model.contact;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ContactSensorRole implements Serializable {
    Door("door"),
    Window("window"),
    Unknown("unknown");

    private String type;

    ContactSensorRole(String type) {
        this.type = type;
    }

    @JsonValue
    final String type() { return type; }

    /**
     * Matching ignores case, so "DOOR" gives Door; null or an unmatched string such as "garage"
     * gives Unknown instead of failing.
     */
    @JsonCreator
    public static ContactSensorRole fromString(String value) {
        for (ContactSensorRole value1 : values()) {
            if (value1.getType().equalsIgnoreCase(value)) {
                return value1;
            }
        }

        return Unknown;
    }

    public String getType() {
        return type;
    }
}
