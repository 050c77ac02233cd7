/*
 * Holds a dehumidifier's mode, target and current humidity, fan speed, current temperature, lock,
 * swing and defrosting flags and a list of faults, on top of the shared ClimateState powerOn and
 * timer values. Jackson maps the snake_case fields named in @JsonProperty, and every field here
 * has a public getter and setter. Nullable Boolean flags can be read raw through the isX getters
 * or as plain booleans through helpers that treat null as false. equals and hashCode cover the
 * superclass result and every field, and deepClone makes an independent copy by Java
 * serialization.
 */
package nl.daldevio.android.link.library.climate.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import nl.daldevio.android.link.library.climate.device.ClimateState;
import nl.daldevio.android.link.library.climate.device.enums.DehumidifierFanSpeed;
import nl.daldevio.android.link.library.climate.device.enums.DehumidifierFault;
import nl.daldevio.android.link.library.climate.device.enums.DehumidifierMode;

public class DehumidifierState extends ClimateState {

    private DehumidifierMode mode;

    @JsonProperty("target_humidity")
    private Integer targetHumidity;

    @JsonProperty("fan_speed")
    private DehumidifierFanSpeed fanSpeed;

    /**
     * Wrapper Booleans allow a third, null, state that the helper methods below treat as false.
     */
    private Boolean lock;
    private Boolean swing;

    @JsonProperty("current_humidity")
    private Integer currentHumidity;

    @JsonProperty("current_temperature")
    private Integer currentTemperature;

    private Boolean defrosting;
    /**
     * Holds DehumidifierFault values rather than strings, unlike the error and warning lists of
     * the other device states.
     */
    private List<DehumidifierFault> fault;

    public DehumidifierMode getMode() {
        return mode;
    }

    public void setMode(DehumidifierMode mode) {
        this.mode = mode;
    }

    public Integer getTargetHumidity() {
        return targetHumidity;
    }

    public void setTargetHumidity(Integer targetHumidity) {
        this.targetHumidity = targetHumidity;
    }

    public DehumidifierFanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(DehumidifierFanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public Boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Boolean isSwing() {
        return swing;
    }

    public void setSwing(Boolean swing) {
        this.swing = swing;
    }

    public Integer getCurrentHumidity() {
        return currentHumidity;
    }

    public void setCurrentHumidity(Integer currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    public Integer getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(Integer currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public Boolean isDefrosting() {
        return defrosting;
    }

    public void setDefrosting(Boolean defrosting) {
        this.defrosting = defrosting;
    }

    public List<DehumidifierFault> getFault() {
        return fault;
    }

    public void setFault(List<DehumidifierFault> fault) {
        this.fault = fault;
    }

    /**
     * Null-safe view of lock: true only when the flag is set and true, false when it is null or
     * false.
     */
    @JsonIgnore
    public boolean dehumidifierIsLocked() {
        return (isLock() != null && isLock());
    }

    @JsonIgnore
    public boolean deviceIsSwing() {
        return (isSwing() != null && isSwing());
    }

    /**
     * Same rule for defrosting: null reads as not defrosting.
     */
    @JsonIgnore
    public boolean deviceIsDefrosting() {
        return (isDefrosting() != null && isDefrosting());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof, unlike the getClass checks in AirconditionerState and HeaterFanState, lets a
        // subclass instance pass this test; it still rejects null.
        if (!(o instanceof DehumidifierState)) return false;
        if (!super.equals(o)) return false;

        DehumidifierState that = (DehumidifierState) o;

        // mode and fanSpeed compare by identity; the remaining fields use a null-safe pattern
        // where two nulls are equal and a single null fails.
        if (getMode() != that.getMode()) return false;
        // For example, targetHumidity 50 against 50 passes through equals, 50 against null fails
        // through equals, and null against null passes through the second branch.
        if (getTargetHumidity() != null ? !getTargetHumidity().equals(that.getTargetHumidity()) : that.getTargetHumidity() != null)
            return false;
        if (getFanSpeed() != that.getFanSpeed()) return false;
        if (isLock() != null ? !isLock().equals(that.isLock()) : that.isLock() != null)
            return false;
        if (isSwing() != null ? !isSwing().equals(that.isSwing()) : that.isSwing() != null)
            return false;
        if (getCurrentHumidity() != null ? !getCurrentHumidity().equals(that.getCurrentHumidity()) : that.getCurrentHumidity() != null)
            return false;
        if (getCurrentTemperature() != null ? !getCurrentTemperature().equals(that.getCurrentTemperature()) : that.getCurrentTemperature() != null)
            return false;
        if (isDefrosting() != null ? !isDefrosting().equals(that.isDefrosting()) : that.isDefrosting() != null)
            return false;
        // The last field returns its comparison directly, so the result is true only if every
        // earlier check fell through.
        return getFault() != null ? getFault().equals(that.getFault()) : that.getFault() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds each field in as 31 * result + hash, with null
        // as 0; with a superclass hash of 7 and a null mode, the first step gives 217.
        int result = super.hashCode();
        result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
        result = 31 * result + (getTargetHumidity() != null ? getTargetHumidity().hashCode() : 0);
        result = 31 * result + (getFanSpeed() != null ? getFanSpeed().hashCode() : 0);
        result = 31 * result + (isLock() != null ? isLock().hashCode() : 0);
        result = 31 * result + (isSwing() != null ? isSwing().hashCode() : 0);
        result = 31 * result + (getCurrentHumidity() != null ? getCurrentHumidity().hashCode() : 0);
        result = 31 * result + (getCurrentTemperature() != null ? getCurrentTemperature().hashCode() : 0);
        result = 31 * result + (isDefrosting() != null ? isDefrosting().hashCode() : 0);
        // Covers the same nine fields as equals, in the same order, so equal states hash alike.
        result = 31 * result + (getFault() != null ? getFault().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DehumidifierState{" +
                "powerOn=" + powerOn +
                ", mode=" + mode +
                ", targetHumidity=" + targetHumidity +
                ", fanSpeed=" + fanSpeed +
                ", lock=" + lock +
                ", swing=" + swing +
                ", currentHumidity=" + currentHumidity +
                ", currentTemperature=" + currentTemperature +
                ", defrosting=" + defrosting +
                ", fault=" + fault +
                ", timer=" + timer +
                '}';
    }

    /**
     * Same serialization round trip as the other state classes: the fault list is rebuilt from
     * bytes, so later changes to the copy's list do not reach the original.
     */
    public static DehumidifierState deepClone(DehumidifierState dehumidifierState) {
        DehumidifierState dehumidifierStateClone = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(dehumidifierState);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            dehumidifierStateClone = (DehumidifierState) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dehumidifierStateClone;
    }
}
