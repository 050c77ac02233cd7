/*
 * Lists the smoke-detector statuses and ties each one to the lowercase string used in JSON, both
 * when writing through the @JsonValue accessor and when reading through fromString.
 */
package nl.daldevio.android.link.library.link.device.model.smoke.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum SmokeDetectorStateStatusEnum implements Serializable {


    Smoke("smoke"),
    Ok("ok"),
    Unknown("unknown");

    private String statusKey;

    SmokeDetectorStateStatusEnum(String statusKey) {
        this.statusKey = statusKey;
    }

    /**
     * Jackson writes a status as this key string, not as the constant's name.
     */
    @JsonValue
    final String statusKey() {
        return statusKey;
    }

    /**
     * Returns the status matching the given key, or Ok when none matches.
     */
    @JsonCreator
    public static SmokeDetectorStateStatusEnum fromString(String typeString) {
        for (SmokeDetectorStateStatusEnum type : SmokeDetectorStateStatusEnum.values()) {
            // The match ignores case, so "SMOKE" gives Smoke. A null key makes every
            // equalsIgnoreCase false and falls through to Ok, as does an unlisted key such as
            // "fire".
            if (type.getType().equalsIgnoreCase(typeString)) {
                return type;
            }
        }
        return Ok;
    }

    public String getType() {
        return statusKey;
    }
}
