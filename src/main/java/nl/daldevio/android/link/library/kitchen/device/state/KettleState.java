/*
 * Holds a kettle's temperature, keep-warm and boil settings together with its reported status,
 * extending the shared KitchenState fields and mapping them to snake_case JSON keys through
 * Jackson annotations. Every value uses a wrapper type, so any of them can be null. The two
 * deviceIs helpers read the Boolean flags as plain booleans. equals and hashCode cover the
 * superclass plus every field declared here.
 */
package nl.daldevio.android.link.library.kitchen.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import nl.daldevio.android.link.library.kitchen.device.KitchenState;
import nl.daldevio.android.link.library.kitchen.device.enums.ActionKettleEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.StatusKettleEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.TemperatureUnitEnum;

public class KettleState extends KitchenState{
    private ActionKettleEnum action;
    private StatusKettleEnum status;
    /**
     * Jackson uses the key temperature_unit for this field, and each annotated field below is
     * renamed the same way.
     */
    @JsonProperty("temperature_unit")
    private TemperatureUnitEnum temperatureUnit;
    @JsonProperty("current_temperature")
    private Integer currentTemperature;
    @JsonProperty("target_temperature")
    private Integer targetTemperature;
    @JsonProperty("keep_warm_set_time")
    private Integer keepWarmSetTime;
    @JsonProperty("keep_warm_remaining_time")
    private Integer keepWarmRemainingTime;
    @JsonProperty("keep_warm_enabled")
    private Boolean keepWarmEnabled;
    @JsonProperty("boil_before_target")
    private Boolean boilBeforeTarget;

    public ActionKettleEnum getAction() {
        return action;
    }

    public void setAction(ActionKettleEnum action) {
        this.action = action;
    }

    public TemperatureUnitEnum getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(TemperatureUnitEnum temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(Integer targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public Integer getKeepWarmSetTime() {
        return keepWarmSetTime;
    }

    public void setKeepWarmSetTime(Integer keepWarmSetTime) {
        this.keepWarmSetTime = keepWarmSetTime;
    }

    public Boolean isKeepWarmEnabled() {
        return keepWarmEnabled;
    }

    public void setKeepWarmEnabled(Boolean keepWarmEnabled) {
        this.keepWarmEnabled = keepWarmEnabled;
    }

    @JsonIgnore
    public boolean deviceIsKeepWarmEnabled(){
        // Null counts as false, which avoids a NullPointerException when the Boolean is unboxed.
        return isKeepWarmEnabled() != null && isKeepWarmEnabled();
    }

    public Boolean isBoilBeforeTarget() {
        return boilBeforeTarget;
    }

    public void setBoilBeforeTarget(Boolean boilBeforeTarget) {
        this.boilBeforeTarget = boilBeforeTarget;
    }

    @JsonIgnore
    public boolean deviceIsBoilBeforeTarget(){
        // Same null rule as deviceIsKeepWarmEnabled: an unset flag gives false.
        return isBoilBeforeTarget() != null && isBoilBeforeTarget();
    }

    /**
     * status, currentTemperature and keepWarmRemainingTime have getters but no setters in this
     * class.
     */
    public StatusKettleEnum getStatus() {
        return status;
    }

    public Integer getCurrentTemperature() {
        return currentTemperature;
    }

    public Integer getKeepWarmRemainingTime() {
        return keepWarmRemainingTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact same class can match, so a subclass instance is never equal to a
        // KettleState.
        if (o == null || getClass() != o.getClass()) return false;
        // Superclass fields decide first; a difference there returns false before the kettle
        // fields are compared.
        if (!super.equals(o)) return false;
        KettleState that = (KettleState) o;
        // Enums are compared by identity and Integer and Boolean values by Objects.equals, so two
        // null target temperatures match, while 100 against null does not.
        return !(action != that.action
                || temperatureUnit != that.temperatureUnit
                || !Objects.equals(targetTemperature, that.targetTemperature)
                || !Objects.equals(keepWarmSetTime, that.keepWarmSetTime)
                || !Objects.equals(keepWarmEnabled, that.keepWarmEnabled)
                || !Objects.equals(boilBeforeTarget, that.boilBeforeTarget)
                || status != that.status
                || !Objects.equals(currentTemperature, that.currentTemperature)
                || !Objects.equals(keepWarmRemainingTime, that.keepWarmRemainingTime));
    }

    @Override
    public int hashCode() {
        // Uses the super hash plus the same nine fields that equals checks, which keeps hash codes
        // consistent with equality.
        return Objects.hash(super.hashCode(), action, temperatureUnit, targetTemperature, keepWarmSetTime, keepWarmEnabled, boilBeforeTarget, status, currentTemperature, keepWarmRemainingTime);
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class; nothing inherited from KitchenState is
        // printed.
        return "KettleState{" +
                "action=" + action +
                ", status=" + status +
                ", boilBeforeTarget=" + boilBeforeTarget +
                ", targetTemperature=" + targetTemperature +
                ", currentTemperature=" + currentTemperature +
                ", keepWarmEnabled=" + keepWarmEnabled +
                ", keepWarmSetTime=" + keepWarmSetTime +
                ", keepWarmRemainingTime=" + keepWarmRemainingTime +
                ", temperatureUnit=" + temperatureUnit +
                '}';
    }


}
