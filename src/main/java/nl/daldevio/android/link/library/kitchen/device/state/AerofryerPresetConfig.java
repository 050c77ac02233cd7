/*
 * Holds one stored preset of five integer settings (target time, target temperature, an
 * enable-keep-warm value, keep-warm time and keep-warm temperature), any of which may be null. The
 * class-level annotations send Jackson through AerofryerPresetConfigSerializer and
 * AerofryerPresetConfigDeserializer, so in JSON the whole object is one comma-separated string
 * rather than a JSON object. It implements Serializable so AerofryerState.deepClone can copy the
 * presets that state holds. equals and hashCode compare field by field, with null matching only
 * null.
 */
package nl.daldevio.android.link.library.kitchen.device.state;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

/**
 * Both custom handlers take over the whole object, so they neither write nor read the JsonProperty
 * names on the fields below. Both use the order targetTime, targetTemperature, enableKeepWarm,
 * keepWarmTime, keepWarmTemperature, and changing that order in only one handler would shift
 * values into the wrong fields.
 */
@JsonDeserialize(using = AerofryerPresetConfigDeserializer.class)
@JsonSerialize(using = AerofryerPresetConfigSerializer.class)
public class AerofryerPresetConfig implements Serializable {

    @JsonProperty("target_time")
    private Integer targetTime;

    @JsonProperty("target_temperature")
    private Integer targetTemperature;

    /**
     * This is an Integer, unlike the Boolean enableKeepWarm in AerofryerState, so whatever integer
     * the string carries is stored as is.
     */
    @JsonProperty("enable_keep_warm")
    private Integer enableKeepWarm;

    @JsonProperty("keep_warm_time")
    private Integer keepWarmTime;

    @JsonProperty("keep_warm_temperature")
    private Integer keepWarmTemperature;

    public Integer getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(Integer targetTime) {
        this.targetTime = targetTime;
    }

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(Integer targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public Integer getEnableKeepWarm() {
        return enableKeepWarm;
    }
    public void setEnableKeepWarm(Integer enableKeepWarm) {
        this.enableKeepWarm = enableKeepWarm;
    }

    public Integer getKeepWarmTime() {
        return keepWarmTime;
    }

    public void setKeepWarmTime(Integer keepWarmTime) {
        this.keepWarmTime = keepWarmTime;
    }

    public Integer getKeepWarmTemperature() {
        return keepWarmTemperature;
    }

    public void setKeepWarmTemperature(Integer keepWarmTemperature) {
        this.keepWarmTemperature = keepWarmTemperature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using instanceof rather than an exact class check lets an instance of a subclass compare
        // equal when its five fields match.
        if (!(o instanceof AerofryerPresetConfig)) return false;
        AerofryerPresetConfig that = (AerofryerPresetConfig) o;
        return (getTargetTime() != null ? getTargetTime().equals(that.getTargetTime()) : that.getTargetTime() == null) &&
                (getTargetTemperature() != null ? getTargetTemperature().equals(that.getTargetTemperature()) : that.getTargetTemperature() == null) &&
                (getEnableKeepWarm() != null ? getEnableKeepWarm().equals(that.getEnableKeepWarm()) : that.getEnableKeepWarm() == null) &&
                (getKeepWarmTime() != null ? getKeepWarmTime().equals(that.getKeepWarmTime()) : that.getKeepWarmTime() == null) &&
                (getKeepWarmTemperature() != null ? getKeepWarmTemperature().equals(that.getKeepWarmTemperature()) : that.getKeepWarmTemperature() == null);
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so configs that are equal always hash alike. For example, targetTime
        // 5 with the rest null is multiplied by 31 four times to give 4617605.
        int result = getTargetTime() != null ? getTargetTime().hashCode() : 0;
        result = 31 * result + (getTargetTemperature() != null ? getTargetTemperature().hashCode() : 0);
        result = 31 * result + (getEnableKeepWarm() != null ? getEnableKeepWarm().hashCode() : 0);
        result = 31 * result + (getKeepWarmTime() != null ? getKeepWarmTime().hashCode() : 0);
        result = 31 * result + (getKeepWarmTemperature() != null ? getKeepWarmTemperature().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AerofryerPresetConfig{" +
                "targetTime=" + targetTime +
                ", targetTemperature=" + targetTemperature +
                ", enableKeepWarm=" + enableKeepWarm +
                ", keepWarmTime=" + keepWarmTime +
                ", keepWarmTemperature=" + keepWarmTemperature +
                '}';
    }
}
