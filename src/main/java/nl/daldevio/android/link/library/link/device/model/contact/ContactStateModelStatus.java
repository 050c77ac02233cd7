/*
 * Maps the contact status strings used in JSON to open, closed, tampered or unknown; Jackson
 * writes each constant as its string and reads it through fromString.
 */
package nl.daldevio.android.link.library.link.device.model.contact;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ContactStateModelStatus implements Serializable {
    Open("opened"),
    Closed("closed"),
    Tampered("tampered"),
    Unknown("unknown");

    private String type;

    ContactStateModelStatus(String type) {
        this.type = type;
    }

    @JsonValue
    final String type() { return type; }

    /**
     * Matching ignores case, so "OPENED" gives Open, but "open" gives Unknown because Open's
     * string is "opened"; null also gives Unknown.
     */
    @JsonCreator
    public static ContactStateModelStatus fromString(String value) {
        for (ContactStateModelStatus value1 : values()) {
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
