/*
 * Names the cleaner activities with their JSON strings. The Jackson creator fromString maps a
 * string back ignoring case and gives Unknown when nothing matches.
 */
package nl.daldevio.android.link.library.cleaner.control.activity;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * Enumeration for the activity of the vacuum cleaner
 */
public enum ActivityEnum implements Serializable {
    Charge("charge"),
    /**
     * Maps to work; the program request always sends this value, while the move request always
     * sends Suspend.
     */
    StartCleaning("work"),
    Suspend("suspend"),
    Unknown("unknown");

    private String activityString;

    ActivityEnum(String activityString) {
        this.activityString = activityString;
    }

    @JsonCreator
    public static ActivityEnum fromString(String string) {
        for (ActivityEnum direction : ActivityEnum.values()) {
            if (direction.getTypeString().equalsIgnoreCase(string)) {
                return direction;
            }
        }
        return Unknown;
    }

    public String getTypeString() {
        return activityString;
    }
}
