/*
 * Maps the digit strings "1" to "4" from JSON onto the wall-switch frequency constants, with
 * Unknown catching anything else.
 */
package nl.daldevio.android.link.library.link.device.model.wallswitch;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum SwitchFrequencyEnum implements Serializable {
    Switch1x("1"),
    Switch2x("2"),
    Switch3x("3"),
    Switch4x("4"),
    Unknown("unknown");

    private String typeString;

    SwitchFrequencyEnum(String name) {
        typeString = name;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Scans values() in declaration order; "3" gives Switch3x, while "5", "" or null match no
     * typeString and give Unknown.
     */
    @JsonCreator
    public static SwitchFrequencyEnum fromString(String value) {
        for (SwitchFrequencyEnum type : SwitchFrequencyEnum.values()) {
            if (type.getTypeString().equalsIgnoreCase(value) ) {
                return type;
            }
        }

        return Unknown;
    }
}
