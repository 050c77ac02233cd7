/*
 * Holds one snapshot of an air fryer's state as Jackson reads and writes it: the preset, action
 * and status enums, current temperature, tray and remaining-time values, target and keep-warm
 * settings, and eight stored preset configs. Each preset config is read and written through the
 * AerofryerPresetConfig handlers, while the scalar fields use the snake_case names on their
 * annotations. Two JsonIgnore helpers turn the nullable Boolean fields into plain booleans. equals
 * and hashCode extend those of KitchenState over every field, and deepClone copies a state through
 * Java serialization.
 */
package nl.daldevio.android.link.library.kitchen.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import nl.daldevio.android.link.library.kitchen.device.KitchenState;
import nl.daldevio.android.link.library.kitchen.device.enums.ActionAerofryerEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.PresetAerofryerEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.StatusAerofryerEnum;

public class AerofryerState extends KitchenState {

    /**
     * The three enum fields carry no JsonProperty, so their JSON names come from Jackson's default
     * naming of the field and its getter and setter.
     */
    private PresetAerofryerEnum preset;

    private ActionAerofryerEnum action;

    private StatusAerofryerEnum status;

    /**
     * Temperatures and times are plain Integers; this class does no unit conversion or range check
     * on them.
     */
    @JsonProperty("current_temperature")
    private Integer currentTemperature;

    /**
     * Left null until set; deviceIsTrayInserted reads null as false.
     */
    @JsonProperty("tray_inserted")
    private Boolean trayInserted;

    @JsonProperty("remaining_time")
    private Integer remainingTime;

    @JsonProperty("target_time")
    private Integer targetTime;

    @JsonProperty("target_temperature")
    private Integer targetTemperature;

    /**
     * This is a Boolean, while each AerofryerPresetConfig keeps its own enableKeepWarm as an
     * Integer, so values moved between them differ in type.
     */
    @JsonProperty("enable_keep_warm")
    private Boolean enableKeepWarm;

    @JsonProperty("keep_warm_time")
    private Integer keepWarmTime;

    @JsonProperty("keep_warm_temperature")
    private Integer keepWarmTemperature;

    /**
     * A preset whose string is empty or malformed still arrives as a non-null config, with some or
     * all fields null, because the deserializer swallows parse errors. A missing key leaves the
     * field null.
     */
    @JsonProperty("preset_config_1")
    private AerofryerPresetConfig presetConfig1;

    @JsonProperty("preset_config_2")
    private AerofryerPresetConfig presetConfig2;

    @JsonProperty("preset_config_3")
    private AerofryerPresetConfig presetConfig3;

    @JsonProperty("preset_config_4")
    private AerofryerPresetConfig presetConfig4;

    @JsonProperty("preset_config_5")
    private AerofryerPresetConfig presetConfig5;

    @JsonProperty("preset_config_6")
    private AerofryerPresetConfig presetConfig6;

    @JsonProperty("preset_config_7")
    private AerofryerPresetConfig presetConfig7;

    @JsonProperty("preset_config_8")
    private AerofryerPresetConfig presetConfig8;

    public PresetAerofryerEnum getPreset() {
        return preset;
    }

    public void setPreset(PresetAerofryerEnum preset) {
        this.preset = preset;
    }

    public ActionAerofryerEnum getAction() {
        return action;
    }

    public void setAction(ActionAerofryerEnum action) {
        this.action = action;
    }

    public StatusAerofryerEnum getStatus() {
        return status;
    }

    public void setStatus(StatusAerofryerEnum status) {
        this.status = status;
    }

    public Integer getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(Integer currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public Boolean isTrayInserted() {
        return trayInserted;
    }

    public void setTrayInserted(Boolean trayInserted) {
        this.trayInserted = trayInserted;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }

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

    public Boolean isEnableKeepWarm() {
        return enableKeepWarm;
    }

    public void setEnableKeepWarm(Boolean enableKeepWarm) {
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

    public AerofryerPresetConfig getPresetConfig1() {
        return presetConfig1;
    }

    public void setPresetConfig1(AerofryerPresetConfig presetConfig1) {
        this.presetConfig1 = presetConfig1;
    }

    public AerofryerPresetConfig getPresetConfig2() {
        return presetConfig2;
    }

    public void setPresetConfig2(AerofryerPresetConfig presetConfig2) {
        this.presetConfig2 = presetConfig2;
    }

    public AerofryerPresetConfig getPresetConfig3() {
        return presetConfig3;
    }

    public void setPresetConfig3(AerofryerPresetConfig presetConfig3) {
        this.presetConfig3 = presetConfig3;
    }

    public AerofryerPresetConfig getPresetConfig4() {
        return presetConfig4;
    }

    public void setPresetConfig4(AerofryerPresetConfig presetConfig4) {
        this.presetConfig4 = presetConfig4;
    }

    public AerofryerPresetConfig getPresetConfig5() {
        return presetConfig5;
    }

    public void setPresetConfig5(AerofryerPresetConfig presetConfig5) {
        this.presetConfig5 = presetConfig5;
    }

    public AerofryerPresetConfig getPresetConfig6() {
        return presetConfig6;
    }

    public void setPresetConfig6(AerofryerPresetConfig presetConfig6) {
        this.presetConfig6 = presetConfig6;
    }

    public AerofryerPresetConfig getPresetConfig7() {
        return presetConfig7;
    }

    public void setPresetConfig7(AerofryerPresetConfig presetConfig7) {
        this.presetConfig7 = presetConfig7;
    }

    public AerofryerPresetConfig getPresetConfig8() {
        return presetConfig8;
    }

    public void setPresetConfig8(AerofryerPresetConfig presetConfig8) {
        this.presetConfig8 = presetConfig8;
    }

    /**
     * Treats a null enableKeepWarm as false, so callers can branch on it without a null check.
     * JsonIgnore marks it as no JSON property.
     */
    @JsonIgnore
    public boolean deviceIsEnableKeepWarm() {
        return isEnableKeepWarm() != null && isEnableKeepWarm();
    }

    @JsonIgnore
    public boolean deviceIsTrayInserted() {
        return isTrayInserted() != null && isTrayInserted();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // super.equals must also agree, so two states with equal fields here but different
        // KitchenState data are not equal.
        if (!(o instanceof AerofryerState)) return false;
        if (!super.equals(o)) return false;

        AerofryerState that = (AerofryerState) o;

        // Enum fields compare by reference, which is enough because each enum constant is a single
        // instance; null equals only null.
        if (getPreset() != that.getPreset()) return false;
        if (getAction() != that.getAction()) return false;
        if (getStatus() != that.getStatus()) return false;
        // The remaining fields are compared in declaration order, with null matching only null,
        // and the first mismatch returns false. The preset configs use
        // AerofryerPresetConfig.equals, so two presets compare by their five values.
        if (getCurrentTemperature() != null ? !getCurrentTemperature().equals(that.getCurrentTemperature()) : that.getCurrentTemperature() != null)
            return false;
        if (isTrayInserted() != null ? !isTrayInserted().equals(that.isTrayInserted()) : that.isTrayInserted() != null)
            return false;
        if (getRemainingTime() != null ? !getRemainingTime().equals(that.getRemainingTime()) : that.getRemainingTime() != null)
            return false;
        if (getTargetTime() != null ? !getTargetTime().equals(that.getTargetTime()) : that.getTargetTime() != null)
            return false;
        if (getTargetTemperature() != null ? !getTargetTemperature().equals(that.getTargetTemperature()) : that.getTargetTemperature() != null)
            return false;
        if (isEnableKeepWarm() != null ? !isEnableKeepWarm().equals(that.isEnableKeepWarm()) : that.isEnableKeepWarm() != null)
            return false;
        if (getKeepWarmTime() != null ? !getKeepWarmTime().equals(that.getKeepWarmTime()) : that.getKeepWarmTime() != null)
            return false;
        if (getKeepWarmTemperature() != null ? !getKeepWarmTemperature().equals(that.getKeepWarmTemperature()) : that.getKeepWarmTemperature() != null)
            return false;
        if (getPresetConfig1() != null ? !getPresetConfig1().equals(that.getPresetConfig1()) : that.getPresetConfig1() != null)
            return false;
        if (getPresetConfig2() != null ? !getPresetConfig2().equals(that.getPresetConfig2()) : that.getPresetConfig2() != null)
            return false;
        if (getPresetConfig3() != null ? !getPresetConfig3().equals(that.getPresetConfig3()) : that.getPresetConfig3() != null)
            return false;
        if (getPresetConfig4() != null ? !getPresetConfig4().equals(that.getPresetConfig4()) : that.getPresetConfig4() != null)
            return false;
        if (getPresetConfig5() != null ? !getPresetConfig5().equals(that.getPresetConfig5()) : that.getPresetConfig5() != null)
            return false;
        if (getPresetConfig6() != null ? !getPresetConfig6().equals(that.getPresetConfig6()) : that.getPresetConfig6() != null)
            return false;
        if (getPresetConfig7() != null ? !getPresetConfig7().equals(that.getPresetConfig7()) : that.getPresetConfig7() != null)
            return false;
        // The last comparison is returned directly, so the method returns true only when every
        // earlier check has passed.
        return getPresetConfig8() != null ? getPresetConfig8().equals(that.getPresetConfig8()) : that.getPresetConfig8() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the KitchenState hash and folds in the same nineteen fields that equals
        // compares, with 0 for nulls, so equal states hash alike. Enum hash codes are
        // identity-based, so the result is not stable across JVM runs.
        int result = super.hashCode();
        result = 31 * result + (getPreset() != null ? getPreset().hashCode() : 0);
        result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (getCurrentTemperature() != null ? getCurrentTemperature().hashCode() : 0);
        result = 31 * result + (isTrayInserted() != null ? isTrayInserted().hashCode() : 0);
        result = 31 * result + (getRemainingTime() != null ? getRemainingTime().hashCode() : 0);
        result = 31 * result + (getTargetTime() != null ? getTargetTime().hashCode() : 0);
        result = 31 * result + (getTargetTemperature() != null ? getTargetTemperature().hashCode() : 0);
        result = 31 * result + (isEnableKeepWarm() != null ? isEnableKeepWarm().hashCode() : 0);
        result = 31 * result + (getKeepWarmTime() != null ? getKeepWarmTime().hashCode() : 0);
        result = 31 * result + (getKeepWarmTemperature() != null ? getKeepWarmTemperature().hashCode() : 0);
        result = 31 * result + (getPresetConfig1() != null ? getPresetConfig1().hashCode() : 0);
        result = 31 * result + (getPresetConfig2() != null ? getPresetConfig2().hashCode() : 0);
        result = 31 * result + (getPresetConfig3() != null ? getPresetConfig3().hashCode() : 0);
        result = 31 * result + (getPresetConfig4() != null ? getPresetConfig4().hashCode() : 0);
        result = 31 * result + (getPresetConfig5() != null ? getPresetConfig5().hashCode() : 0);
        result = 31 * result + (getPresetConfig6() != null ? getPresetConfig6().hashCode() : 0);
        result = 31 * result + (getPresetConfig7() != null ? getPresetConfig7().hashCode() : 0);
        result = 31 * result + (getPresetConfig8() != null ? getPresetConfig8().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each preset config prints through its own toString, so the text lists every preset's
        // five values; the KitchenState fields are not included because super.toString is not
        // called.
        return "AerofryerState{" +
                "preset=" + preset +
                ", action=" + action +
                ", status=" + status +
                ", currentTemperature=" + currentTemperature +
                ", trayInserted=" + trayInserted +
                ", remainingTime=" + remainingTime +
                ", targetTime=" + targetTime +
                ", targetTemperature=" + targetTemperature +
                ", enableKeepWarm=" + enableKeepWarm +
                ", keepWarmTime=" + keepWarmTime +
                ", keepWarmTemperature=" + keepWarmTemperature +
                ", presetConfig1=" + presetConfig1 +
                ", presetConfig2=" + presetConfig2 +
                ", presetConfig3=" + presetConfig3 +
                ", presetConfig4=" + presetConfig4 +
                ", presetConfig5=" + presetConfig5 +
                ", presetConfig6=" + presetConfig6 +
                ", presetConfig7=" + presetConfig7 +
                ", presetConfig8=" + presetConfig8 +
                '}';
    }

    /**
     * Deep copies the AerofryerState by serializing it and deserializing it again.
     *
     * @return A deep cloned copy of the object, or null if copying fails
     */
    public static AerofryerState deepClone(AerofryerState object) {
        // A null argument round-trips as null, so the method returns null both for null input and
        // for a failed copy.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // writeObject walks the whole object graph, so the copy works only if AerofryerState
            // (through KitchenState) and each field's type are Serializable; otherwise it throws
            // NotSerializableException, which lands in the catch below.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);

            // The bytes are read back at once in the same JVM from the same class, so the written
            // form is never kept or exchanged.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The result holds new AerofryerPresetConfig objects, so changing a preset on the copy
            // leaves the original unchanged. Enum fields still point at the same constants,
            // because deserialization resolves enums to the existing instances.
            return (AerofryerState) objectInputStream.readObject();
        }
        catch(Exception e){
            // Any failure, checked or unchecked, is printed and swallowed rather than thrown.
            e.printStackTrace();
        }
        return null;
    }
}
