/*
 * Pairs each UV light state with its JSON string. Through the Jackson creator fromString, a string
 * maps back to a state ignoring case; a string matching no state, or null since equalsIgnoreCase
 * rejects it, gives Unknown.
 */
package nl.daldevio.android.link.library.cleaner.config.light;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * Enumeration of the UV Light mode
 */
public enum UvLightEnum implements Serializable {
    Off("off"),
    On("on"),
    Unknown("unknown");

    private String voiceStatusString;

    UvLightEnum(String voiceStatusString) {
        this.voiceStatusString = voiceStatusString;
    }

    @JsonCreator
    public static UvLightEnum fromString(String string) {
        for (UvLightEnum mode : UvLightEnum.values()) {
            if (mode.getTypeString().equalsIgnoreCase(string)) {
                return mode;
            }
        }
        return Unknown;
    }

    public String getTypeString() {
        return voiceStatusString;
    }
}
