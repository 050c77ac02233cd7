/*
 * Lists the manual move directions, plus Stop, with their JSON strings. The Jackson creator
 * fromString maps a string back ignoring case and returns Unknown for null or anything unmatched.
 */
package nl.daldevio.android.link.library.cleaner.control.move;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * Enumeration for manual moving the vacuum cleaner
 */
public enum MoveEnum implements Serializable {
    Forward("forward"),
    Backward("backward"),
    Left("left"),
    Right("right"),
    Stop("stop"),
    Unknown("unknown");

    private String directionString;

    MoveEnum(String directionString) {
        this.directionString = directionString;
    }

    @JsonCreator
    public static MoveEnum fromString(String string) {
        for (MoveEnum direction : MoveEnum.values()) {
            if (direction.getTypeString().equalsIgnoreCase(string)) {
                return direction;
            }
        }
        // The string unknown already matches Unknown inside the loop; this line covers only
        // strings that match no constant.
        return Unknown;
    }

    public String getTypeString() {
        return directionString;
    }
}
