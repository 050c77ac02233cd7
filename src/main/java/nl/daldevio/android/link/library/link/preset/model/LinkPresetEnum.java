/*
 * Gateway preset modes and their wire strings. fromString maps any input to a constant and never
 * fails.
 */
package nl.daldevio.android.link.library.link.preset.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum LinkPresetEnum implements Serializable {

    home("home"),

    away("away"),

    sleep("sleep"),

    holiday("holiday"),

    unknown("unknown");


    private String typeString;

    LinkPresetEnum(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }

    @JsonCreator
    public static LinkPresetEnum fromString(String modeString) {
        // Matching ignores case, so "AWAY" gives away. A null input matches nothing, because
        // equalsIgnoreCase(null) is false.
        for (LinkPresetEnum mode : values()) {
            if (mode.getTypeString().equalsIgnoreCase(modeString)) {
                return mode;
            }
        }
        // Unrecognised strings fall back to unknown instead of throwing.
        return LinkPresetEnum.unknown;
    }

}
