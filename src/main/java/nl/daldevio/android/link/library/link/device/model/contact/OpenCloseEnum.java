/*
 * Maps the strings opened, closed and unknown to constants; Jackson reads values through
 * fromString, but with no @JsonValue here, writing uses Jackson's default for enums.
 */
package nl.daldevio.android.link.library.link.device.model.contact;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum OpenCloseEnum implements Serializable {
    Opened("opened"),
    Closed("closed"),
    Unknown("unknown");

    private String typeString;

    OpenCloseEnum(final String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Matching ignores case; null or unmatched input gives Unknown.
     */
    @JsonCreator
    public static OpenCloseEnum fromString(String value) {
        for (OpenCloseEnum value1 : values()) {
            if (value1.getTypeString().equalsIgnoreCase(value)) {
                return value1;
            }
        }
        return Unknown;
    }
}
