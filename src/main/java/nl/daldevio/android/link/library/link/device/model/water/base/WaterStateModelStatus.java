/*
 * Leak detector status values with their wire strings; @JsonValue writes each constant as its
 * string and @JsonCreator reads strings back.
 */
package nl.daldevio.android.link.library.link.device.model.water.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum WaterStateModelStatus implements Serializable {
    Leak("leak"),
    ok("ok"),
    Unknown("unknown");

    /**
     * Jackson serializes a constant through this method, so Leak is written as "leak" rather than
     * as its name.
     */
    @JsonValue
    final String type(){
        return type;
    }

    private String type;

    WaterStateModelStatus(String s) {
        type = s;
    }


    /**
     * Case-insensitive match, so "LEAK" gives Leak; null or unmatched strings give Unknown.
     */
    @JsonCreator
    public static WaterStateModelStatus fromString(String value) {
        for (WaterStateModelStatus type : WaterStateModelStatus.values()) {
            if (type.getType().equalsIgnoreCase(value)) {
                return type;
            }
        }

        return Unknown;
    }

    public String getType() {
        return type;
    }
}
