/*
 * Holds an air cooler's mode, fan speed, oscillating, cooling and muted flags and a warning list,
 * on top of the shared ClimateState powerOn and timer values that toString reads. Jackson maps the
 * private fields by the snake_case names in their @JsonProperty annotations. The @JsonIgnore
 * accessors keep plain Java getters and setters from adding JSON properties of their own. equals
 * and hashCode cover the superclass result plus all six fields, so equal states hash alike, and
 * deepClone hands copying to CloneUtil.
 */
package nl.daldevio.android.link.library.climate.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import nl.daldevio.android.link.library.base.util.CloneUtil;
import nl.daldevio.android.link.library.climate.device.ClimateState;
import nl.daldevio.android.link.library.climate.device.enums.AirCoolerFanSpeed;
import nl.daldevio.android.link.library.climate.device.enums.AirCoolerMode;

public class AirCoolerState extends ClimateState {

    /**
     * mode carries no annotation, so Jackson reaches it through the public getMode and setMode
     * under the name "mode".
     */
    private AirCoolerMode mode;

    @JsonProperty("fan_speed")
    private AirCoolerFanSpeed fanSpeed;

    @JsonProperty("oscillate")
    private Boolean isOscillating;

    @JsonProperty("cool")
    private Boolean isCooling;

    @JsonProperty("mute")
    private Boolean isMuted;

    @JsonProperty("warning")
    private List<String> warnings;

    public AirCoolerMode getMode() {
        return mode;
    }

    public void setMode(AirCoolerMode mode) {
        this.mode = mode;
    }

    public AirCoolerFanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(AirCoolerFanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    @JsonIgnore
    public Boolean getOscillating() {
        return isOscillating;
    }

    @JsonIgnore
    public void setOscillating(Boolean oscillating) {
        isOscillating = oscillating;
    }

    @JsonIgnore
    public Boolean getCooling() {
        return isCooling;
    }

    @JsonIgnore
    public void setCooling(Boolean cooling) {
        isCooling = cooling;
    }

    @JsonIgnore
    public Boolean getMuted() {
        return isMuted;
    }

    @JsonIgnore
    public void setMuted(Boolean muted) {
        isMuted = muted;
    }

    /**
     * Like the other ignored accessors, this leaves JSON mapping of the list to the field named
     * "warning". The stored list is returned as is, so changes made through it reach this state.
     */
    @JsonIgnore
    public List<String> getWarnings() {
        return warnings;
    }

    @JsonIgnore
    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance is never equal to an AirCoolerState, even
        // with matching fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AirCoolerState that = (AirCoolerState) o;
        // mode and fanSpeed compare by identity with ==, while the Boolean and list fields use
        // Objects.equals, so two nulls count as equal and one null does not.
        return mode == that.mode &&
                fanSpeed == that.fanSpeed &&
                Objects.equals(isOscillating, that.isOscillating) &&
                Objects.equals(isCooling, that.isCooling) &&
                Objects.equals(isMuted, that.isMuted) &&
                Objects.equals(warnings, that.warnings);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds its arguments as 31 * running + next, starting from 1 with null as 0,
        // so for two values a and b it gives 31 * (31 + hash(a)) + hash(b).
        return Objects.hash(super.hashCode(), mode, fanSpeed, isOscillating, isCooling, isMuted, warnings);
    }

    @Override
    public String toString() {
        return "AirCoolerState{" +
                "powerOne=" + powerOn +
                ", mode=" + mode +
                ", fanSpeed=" + fanSpeed +
                ", isOscillating=" + isOscillating +
                ", isCooling=" + isCooling +
                ", isMuted=" + isMuted +
                ", warnings=" + warnings +
                ", timer=" + timer +
                '}';
    }

    /***
     * Make a deep clone of the AirCoolerState that was given
     * @param airCoolerState the AirCoolerState to make a deep clone of
     * @return a new AirCoolerState instance with all the exact same values
     * */
    public static AirCoolerState deepClone(AirCoolerState airCoolerState) {
        // Delegates to the shared CloneUtil helper, where the other state classes run their own
        // serialization round trip.
        return CloneUtil.Companion.deepClone(airCoolerState);
    }
}
