/*
 * Maps the status strings of a preventive window to constants in both directions for Jackson.
 */
package nl.daldevio.android.link.library.link.automation.model.preventive;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum PreventiveInfoStatusEnum implements Serializable {
    Inactive("inactive"),
    Active("active"),
    Scheduled("scheduled"),
    Unknown("unknown");

    private String type;

    PreventiveInfoStatusEnum(String type) {
        this.type = type;
    }

    @JsonCreator
    public static PreventiveInfoStatusEnum fromString(String type) {
        for (PreventiveInfoStatusEnum preventiveInfoStatusEnum : values()) {
            if (preventiveInfoStatusEnum.getType().equalsIgnoreCase(type)) {
                return preventiveInfoStatusEnum;
            }
        }
        return PreventiveInfoStatusEnum.Unknown;
    }

    /**
     * Jackson writes each constant as its lowercase type string.
     */
    @JsonValue
    final String type() {
        return type;
    }

    public String getType() {
        return type;
    }


}
