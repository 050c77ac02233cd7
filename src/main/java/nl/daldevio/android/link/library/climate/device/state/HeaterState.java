/*
 * Holds a heater's reported state on top of the shared ClimateState fields and maps snake_case
 * JSON keys onto typed fields through Jackson annotations. Callers read and write the nullable
 * wrapper fields through plain accessors. deviceIsLocked gives a null-safe yes/no for the lock,
 * and deepClone produces an independent copy through Java serialization. Equality and hashing
 * cover the inherited state plus lock, both temperatures and mode.
 */
package nl.daldevio.android.link.library.climate.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import nl.daldevio.android.link.library.climate.device.ClimateState;
import nl.daldevio.android.link.library.climate.device.enums.HeaterMode;

@SuppressWarnings({"WeakerAccess", "unused"})
public class HeaterState extends ClimateState {

    @JsonProperty("current_temperature")
    private Integer currentTemperature;

    private HeaterMode mode;

    // Boxed so it can be null; deviceIsLocked reads null as unlocked.
    private Boolean lock;

    @JsonProperty("target_temperature")
    private Integer targetTemperature;

    public HeaterState() {
    }

    public Boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(Integer targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public Integer getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(Integer currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public HeaterMode getMode() {
        return mode;
    }

    public void setMode(HeaterMode mode) {
        this.mode = mode;
    }

    // Returns true only for Boolean.TRUE, so null yields false instead of throwing a
    // NullPointerException on unboxing; @JsonIgnore keeps this derived value out of JSON.
    @JsonIgnore
    public boolean deviceIsLocked() {
        return isLock() != null && isLock();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can pass this check; super.equals then
        // compares the inherited fields.
        if (!(o instanceof HeaterState)) return false;
        if (!super.equals(o)) return false;

        HeaterState that = (HeaterState) o;

        // Each nullable field matches when both sides are null or equal by equals; mode is
        // compared by reference with ==.
        if (isLock() != null ? !isLock().equals(that.isLock()) : that.isLock() != null) return false;
        if (getTargetTemperature() != null ? !getTargetTemperature().equals(that.getTargetTemperature()) : that.getTargetTemperature() != null)
            return false;
        if (getCurrentTemperature() != null ? !getCurrentTemperature().equals(that.getCurrentTemperature()) : that.getCurrentTemperature() != null)
            return false;
        return getMode() == that.getMode();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Null fields add 0. For example, with lock TRUE (Boolean hash 1231) and a super hash of
        // 7, result becomes 31*7+1231 = 1448.
        result = 31 * result + (isLock() != null ? isLock().hashCode() : 0);
        result = 31 * result + (getTargetTemperature() != null ? getTargetTemperature().hashCode() : 0);
        result = 31 * result + (getCurrentTemperature() != null ? getCurrentTemperature().hashCode() : 0);
        result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // powerOn and timer are inherited fields read directly.
        return "HeaterState{" +
                "powerOn=" + powerOn +
                ", mode=" + mode +
                ", lock=" + lock +
                ", targetTemperature=" + targetTemperature +
                ", currentTemperature=" + currentTemperature +
                ", timer=" + timer +
                '}';
    }

    public static HeaterState deepClone(HeaterState heaterState) {
        // Writes the object to an in-memory byte array and reads it back, which yields a new
        // object graph; every object reached must be Serializable. A null argument is written as
        // null and comes back as null.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(heaterState);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (HeaterState) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
