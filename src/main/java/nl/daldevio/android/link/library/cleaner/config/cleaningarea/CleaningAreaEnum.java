/*
 * Lists the cleaning-area sizes the cleaner accepts, each tied to its JSON string. Jackson turns
 * such a string back into a constant through fromString, which ignores case and gives Unknown for
 * any unmatched string, including null.
 */
package nl.daldevio.android.link.library.cleaner.config.cleaningarea;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * Enumeration of the cleaning area
 */
public enum CleaningAreaEnum implements Serializable {
    NoOperation("no_operation"),
    FiftySquare("fifty_square"),
    EightySquare("eighty_square"),
    HundredTwentySquare("hundred_and_twenty_square"),
    Unknown("unknown");

    private String cleaningAreaString;

    CleaningAreaEnum(String cleaningAreaString) {
        this.cleaningAreaString = cleaningAreaString;
    }

    @JsonCreator
    public static CleaningAreaEnum fromString(String string) {
        for (CleaningAreaEnum mode : CleaningAreaEnum.values()) {
            if (mode.getTypeString().equalsIgnoreCase(string)) {
                return mode;
            }
        }
        return Unknown;
    }

    public String getTypeString() {
        return cleaningAreaString;
    }
}
