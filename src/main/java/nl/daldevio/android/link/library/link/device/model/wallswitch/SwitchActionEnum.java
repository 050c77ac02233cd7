/*
 * Lists the actions a wall switch can be set to, each tied to a lowercase wire string; Jackson
 * turns incoming JSON strings into constants through fromString.
 */
package nl.daldevio.android.link.library.link.device.model.wallswitch;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum SwitchActionEnum implements Serializable {
    DoNothing("do_nothing"),
    SwitchDevice("switch_device"),
    ActivateScene("activate_device"),
    ActivatePreset("activate_preset"),
    Unknown("unknown");

    private String typeString;

    SwitchActionEnum(String name) {
        typeString = name;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Matches case-insensitively against each typeString, so "SWITCH_DEVICE" gives SwitchDevice;
     * null or unmatched input falls through to Unknown.
     */
    @JsonCreator
    public static SwitchActionEnum fromString(String value) {
        for (SwitchActionEnum type : SwitchActionEnum.values()) {
            if (type.getTypeString().equalsIgnoreCase(value) ) {
                return type;
            }
        }

        return Unknown;
    }
}
