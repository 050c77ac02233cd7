/*
 * Holds the reported state of a cleaner as deserialized by Jackson. The JSON "type" property picks
 * the concrete subclass, and CleanerBL800Model is used both for "hw_vacuum_bl800" and when the
 * type is missing or unmatched. Every enum field starts at its Unknown constant, so a property
 * absent from the JSON leaves a defined value rather than null. batteryPercentage stays null until
 * it is reported. equals and hashCode cover the same ten fields, type included.
 */
package nl.daldevio.android.link.library.cleaner.status.model.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;

import nl.daldevio.android.link.library.cleaner.config.brushhead.BrushHeadTypeEnum;
import nl.daldevio.android.link.library.cleaner.config.cleaningarea.CleaningAreaEnum;
import nl.daldevio.android.link.library.cleaner.config.light.UvLightEnum;
import nl.daldevio.android.link.library.cleaner.config.sound.SoundModeEnum;
import nl.daldevio.android.link.library.cleaner.control.move.MoveEnum;
import nl.daldevio.android.link.library.cleaner.control.program.ProgramEnum;
import nl.daldevio.android.link.library.cleaner.status.faults.FaultTypeEnum;
import nl.daldevio.android.link.library.cleaner.status.model.bl800.CleanerBL800Model;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        visible = true,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = CleanerBL800Model.class)
@JsonSubTypes({
        // A further cleaner model needs its own entry here that maps its type string to its
        // subclass, or it will be read as CleanerBL800Model.
        @JsonSubTypes.Type(value = CleanerBL800Model.class, name = "hw_vacuum_bl800")
})
public class CleanerModel implements Serializable {


    // No @JsonProperty is set, so this field and direction bind to the JSON names that come from
    // their getters, "program" and "direction".
    private ProgramEnum program = ProgramEnum.Unknown;

    private MoveEnum direction = MoveEnum.Unknown;

    // Starts as an empty list, so JSON without faults gives no faults rather than null. Each entry
    // goes through FaultTypeEnum.fromString, so unknown names become FaultTypeEnum.Unknown.
    private ArrayList<FaultTypeEnum> faults = new ArrayList<FaultTypeEnum>();

    // This is an Integer rather than an int, so an unreported level stays null; equals and
    // hashCode both check for that null.
    @JsonProperty("battery_percentage")
    private Integer batteryPercentage;

    @JsonProperty("sound")
    private SoundModeEnum soundSetting = SoundModeEnum.Unknown;

    @JsonProperty("brush")
    private BrushHeadTypeEnum brushHeadType = BrushHeadTypeEnum.Unknown;

    @JsonProperty("cleaning_area")
    private CleaningAreaEnum cleaningArea = CleaningAreaEnum.Unknown;

    @JsonProperty("status")
    private CleanerStatusEnum cleanerStatus = CleanerStatusEnum.Unknown;

    @JsonProperty("uv_light")
    private UvLightEnum uvLightMode = UvLightEnum.Unknown;

    // Left out of JSON binding, so it holds HWVacuumBL800 unless code changes it through setType.
    @JsonIgnore
    private CleanerTypeEnum type = CleanerTypeEnum.HWVacuumBL800;

    public ProgramEnum getProgram() {
        return program;
    }

    public void setProgram(ProgramEnum program) {
        this.program = program;
    }

    public MoveEnum getDirection() {
        return direction;
    }

    public void setDirection(MoveEnum direction) {
        this.direction = direction;
    }

    // Returns the stored list itself, so a caller that modifies it changes this model and its
    // hashCode.
    public ArrayList<FaultTypeEnum> getFaults() {
        return faults;
    }

    // Accepts null; equals then treats this model as equal only to models whose list is also null.
    public void setFaults(ArrayList<FaultTypeEnum> faults) {
        this.faults = faults;
    }

    public Integer getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(Integer batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public SoundModeEnum getSoundSetting() {
        return soundSetting;
    }

    public void setSoundSetting(SoundModeEnum soundSetting) {
        this.soundSetting = soundSetting;
    }

    public BrushHeadTypeEnum getBrushHeadType() {
        return brushHeadType;
    }

    public void setBrushHeadType(BrushHeadTypeEnum brushHeadType) {
        this.brushHeadType = brushHeadType;
    }

    public CleaningAreaEnum getCleaningArea() {
        return cleaningArea;
    }

    public void setCleaningArea(CleaningAreaEnum cleaningArea) {
        this.cleaningArea = cleaningArea;
    }

    public CleanerStatusEnum getCleanerStatus() {
        return cleanerStatus;
    }

    public void setCleanerStatus(CleanerStatusEnum cleanerStatus) {
        this.cleanerStatus = cleanerStatus;
    }

    public UvLightEnum getUvLightMode() {
        return uvLightMode;
    }

    public void setUvLightMode(UvLightEnum uvLightMode) {
        this.uvLightMode = uvLightMode;
    }

    public CleanerTypeEnum getType() {
        return type;
    }

    public void setType(CleanerTypeEnum type) {
        this.type = type;
    }

    // type is left out of this text even though equals compares it.
    @Override
    public String toString() {
        return "CleanerModel{" +
                "program=" + program +
                ", direction=" + direction +
                ", faults=" + faults +
                ", batteryPercentage=" + batteryPercentage +
                ", soundSetting=" + soundSetting +
                ", brushHeadType=" + brushHeadType +
                ", cleaningArea=" + cleaningArea +
                ", cleanerStatus=" + cleanerStatus +
                ", uvLightMode=" + uvLightMode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CleanerModel)) return false;

        CleanerModel model = (CleanerModel) o;

        if (getProgram() != model.getProgram()) return false;
        if (getDirection() != model.getDirection()) return false;
        // ArrayList.equals compares elements pairwise in order, so the same faults listed in a
        // different order make two models unequal.
        if (getFaults() != null ? !getFaults().equals(model.getFaults()) : model.getFaults() != null)
            return false;
        if (getBatteryPercentage() != null ? !getBatteryPercentage().equals(model.getBatteryPercentage()) : model.getBatteryPercentage() != null)
            return false;
        if (getSoundSetting() != model.getSoundSetting()) return false;
        if (getBrushHeadType() != model.getBrushHeadType()) return false;
        if (getCleaningArea() != model.getCleaningArea()) return false;
        if (getCleanerStatus() != model.getCleanerStatus()) return false;
        if (getUvLightMode() != model.getUvLightMode()) return false;
        return (getType() == model.getType());

    }

    @Override
    public int hashCode() {
        // Combines the same ten fields that equals uses, with a multiplier of 31, so equal models
        // hash equally. Enum hash codes are identity-based, so the number can differ between runs
        // of the program.
        int result = getProgram() != null ? getProgram().hashCode() : 0;
        result = 31 * result + (getDirection() != null ? getDirection().hashCode() : 0);
        result = 31 * result + (getFaults() != null ? getFaults().hashCode() : 0);
        result = 31 * result + (getBatteryPercentage() != null ? getBatteryPercentage().hashCode() : 0);
        result = 31 * result + (getSoundSetting() != null ? getSoundSetting().hashCode() : 0);
        result = 31 * result + (getBrushHeadType() != null ? getBrushHeadType().hashCode() : 0);
        result = 31 * result + (getCleaningArea() != null ? getCleaningArea().hashCode() : 0);
        result = 31 * result + (getCleanerStatus() != null ? getCleanerStatus().hashCode() : 0);
        result = 31 * result + (getUvLightMode() != null ? getUvLightMode().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        return result;
    }
}
