/*
 * Maps each emergency inform-delay setting to the lowercase key used on the wire, with Jackson
 * writing the key through statusKey and reading it back through fromString.
 */
package nl.daldevio.android.link.library.link.emergency.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum InformDelayEnum implements Serializable {
    Immediately("instant_send"), AfterTwoMinutes("delayed_send"), AfterApproval("manual_send"), None("none"), Unknown("unknown");

    private String statusKey;

    InformDelayEnum(String statusKey) {
        this.statusKey = statusKey;
    }

    @JsonValue
    final String statusKey() {
        return statusKey;
    }

    public String getType() {
        return statusKey;
    }

    /**
     * The match ignores case, so "DELAYED_SEND" gives AfterTwoMinutes; a null or unmatched key
     * falls through to Unknown instead of failing deserialization.
     */
    @JsonCreator
    public static InformDelayEnum fromString(String key) {
        InformDelayEnum[] informDelayEnums = InformDelayEnum.values();
        for (InformDelayEnum informDelayEnum : informDelayEnums) {
            if (informDelayEnum.getType().equalsIgnoreCase(key))
                return informDelayEnum;
        }
        return InformDelayEnum.Unknown;
    }
}
