/*
 * Maps fault names received as text to enum constants, and pairs each constant with a
 * FaultLevelEnum severity. Jackson calls fromString during deserialization. fromString compares
 * the text case-insensitively with each constant's string and falls back to Unknown. As a result,
 * an unrecognised or null fault name never makes parsing fail. The severity is fixed per constant:
 * the first eight are LowLevel, the next eight MediumLevel, the following eight HighLevel, and
 * Unknown gets FaultLevelEnum.Unknown.
 */
package nl.daldevio.android.link.library.cleaner.status.faults;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum FaultTypeEnum implements Serializable {
    LeftWheelOverload("left_wheel_overload", FaultLevelEnum.LowLevel),
    RightWheelOverload("right_wheel_overload", FaultLevelEnum.LowLevel),
    LeftBrush("left_brush", FaultLevelEnum.LowLevel),
    RightBrush("right_brush", FaultLevelEnum.LowLevel),
    FanFault("fan", FaultLevelEnum.LowLevel),
    BottomPowerSwitchNotClosed("bottom_power_switch_not_closed", FaultLevelEnum.LowLevel),
    DustBinFull("dust_bin_full", FaultLevelEnum.LowLevel),
    DustBinNotInstalled("dust_bin_not_installed", FaultLevelEnum.LowLevel),
    LeftCollisionSwitch("left_collision_switch", FaultLevelEnum.MediumLevel),
    RightCollisionSwitch("right_collision_switch", FaultLevelEnum.MediumLevel),
    LeftWheelCliffSensor("left_wheel_cliff_sensor", FaultLevelEnum.MediumLevel),
    RightWheelCliffSensor("right_wheel_cliff_sensor", FaultLevelEnum.MediumLevel),
    LeftRearDropSensor("left_rear_drop_sensor", FaultLevelEnum.MediumLevel),
    RightRearDropSensor("right_rear_drop_sensor", FaultLevelEnum.MediumLevel),
    FrontCollisionSwitch("front_collision_switch", FaultLevelEnum.MediumLevel),
    MainBrushOverload("main_brush_overload", FaultLevelEnum.MediumLevel),
    LeftDropSensor("left_drop_sensor", FaultLevelEnum.HighLevel),
    FrontDropSensor("front_drop_sensor", FaultLevelEnum.HighLevel),
    RightDropSensor("right_drop_sensor", FaultLevelEnum.HighLevel),
    RightInfraredSensor("right_infrared_sensor", FaultLevelEnum.HighLevel),
    LeftInfraredSensor("left_infrared_sensor", FaultLevelEnum.HighLevel),
    FrontInfraredSensor("front_infrared_sensor", FaultLevelEnum.HighLevel),
    RightFrontInfraredSensor("right_front_infrared_sensor", FaultLevelEnum.HighLevel),
    LeftFrontInfraredSensor("left_front_infrared_sensor", FaultLevelEnum.HighLevel),
    Unknown("unknown", FaultLevelEnum.Unknown);


    FaultTypeEnum(String programString, FaultLevelEnum levelEnum) {
        this.programString = programString;
        this.levelEnum = levelEnum;
    }

    private String programString;
    private FaultLevelEnum levelEnum;

    /**
     * Scans all 25 constants in declaration order. For example, "LEFT_BRUSH" matches LeftBrush
     * because case is ignored, while "left brush" with a space matches nothing and yields Unknown.
     * A null value never matches, because equalsIgnoreCase(null) is false.
     */
    @JsonCreator
    public static FaultTypeEnum fromString(String value) {
        for (FaultTypeEnum fte : FaultTypeEnum.values()) {
            if (fte.getTypeString().equalsIgnoreCase(value)) return fte;
        }
        return Unknown;
    }

    public String getTypeString() {
        return programString;
    }

    @Override
    public String toString() {
        // The result holds programString twice, once directly and once through getTypeString. It
        // ends with the constant name from Enum.toString, placed right after the closing quote.
        return "FaultTypeEnum{" +
                "programString='" + programString + '\'' +
                ", levelEnum=" + levelEnum +
                ", typeString='" + getTypeString() + "'" +
                super.toString() + "}";
    }


}
