/*
 * Enumerates a user's geo state, each value with a lowercase JSON string and a legacy integer
 * code. Jackson reads a value from its string through fromString, ignoring case, and writes it
 * back as that string. fromInt maps the integer form. Input that matches no value, in either form,
 * yields Unknown.
 */
package nl.daldevio.android.link.library.link.user;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum GeoStateStatus {
    Unknown("unknown", 0),
    Away("away", 1),
    Near("near", 2),
    Home("home", 3);

    private String type;
    private int oldIntValue;

    GeoStateStatus(String type, int oldIntValue) {
        this.type = type;
        this.oldIntValue = oldIntValue;
    }

    @JsonCreator
    public static GeoStateStatus fromString(String type) {
        for (GeoStateStatus stateStatus : GeoStateStatus.values()) {
            // A null argument matches nothing, because equalsIgnoreCase(null) is false, so it ends
            // at Unknown.
            if (stateStatus.getType().equalsIgnoreCase(type))
                return stateStatus;
        }
        return Unknown;
    }

    public static GeoStateStatus fromInt(int oldIntValue) {
        for (GeoStateStatus stateStatus : GeoStateStatus.values()) {
            if (stateStatus.getOldIntValue() == oldIntValue)
                return stateStatus;
        }
        return Unknown;
    }

    @JsonValue
    final String type() {
        return getType();
    }

    public String getType() {
        return type;
    }

    public int getOldIntValue() {
        return oldIntValue;
    }

    /**
     * Enum constants are shared, so this changes the code of the constant for the whole process
     * and with it what fromInt returns.
     */
    public void setOldIntValue(int oldIntValue) {
        this.oldIntValue = oldIntValue;
    }

}
