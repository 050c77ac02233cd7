/*
 * Names the notification sound options and their JSON strings. The Jackson creator fromString
 * matches a string ignoring case and falls back to Unknown for anything else, null included.
 */
package nl.daldevio.android.link.library.cleaner.config.sound;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * Enumeration of the notification sound of the vacuum cleaner
 */
public enum SoundModeEnum implements Serializable {
    /**
     * Sent as voice_english, so the JSON string is not simply the lowercased constant name.
     */
    English("voice_english"),
    Beeps("beeps"),
    Off("off"),
    Unknown("unknown");

    private String voiceStatusString;

    SoundModeEnum(String voiceStatusString) {
        this.voiceStatusString = voiceStatusString;
    }

    @JsonCreator
    public static SoundModeEnum fromString(String string) {
        for (SoundModeEnum mode : SoundModeEnum.values()) {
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
