/*
 * Maps the model codes found in JSON to named constants, with Unknown for any code not listed.
 */
package nl.daldevio.android.link.library.climate.device.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ClimateModelEnum implements Serializable {
    HeaterModel("HWChtrG1"),
    DehumidifierModel("HWCdhmG1"),
    HeaterFanModel("JF000"),
    TristarAirco("PS-A007"),
    PrincessAirco("PS-A018"),
    LargePurifier("HWC-6089"),

    SmallPurifier("HWC-6090"),
    Unknown("unknown");

    private String value;

    ClimateModelEnum(String value) {
        this.value = value;
    }

    @JsonCreator
    public static ClimateModelEnum fromString(String value) {
        // Case-insensitive, so "hwc-6089" gives LargePurifier; Unknown itself matches the text
        // "unknown".
        for (ClimateModelEnum statusKey : ClimateModelEnum.values()) {
            if (statusKey.getValue().equalsIgnoreCase(value)) {
                return statusKey;
            }
        }
        return Unknown;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Shows both the constant name and its code, for example LargePurifier{HWC-6089}.
        return name() + "{" + value + "}";
    }
}
