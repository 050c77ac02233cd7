/*
 * Holds the state common to climate devices, a power flag and a timer. It is Serializable, so it
 * can be written as part of a serialized device copy.
 */
package nl.daldevio.android.link.library.climate.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ClimateState implements Serializable {

    /**
     * Maps to the JSON key power_on; null means the power state is unknown.
     */
    @JsonProperty("power_on")
    protected Boolean       powerOn;
    protected Integer       timer;

    public Boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(Boolean powerOn) {
        this.powerOn = powerOn;
    }

    public Integer getTimer() {
        return timer;
    }

    public void setTimer(Integer timer) {
        this.timer = timer;
    }

    @JsonIgnore
    public boolean deviceIsPowerOn() {
        // Null counts as off, so callers get a plain boolean without a null check.
        return isPowerOn() != null && isPowerOn();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any ClimateState subclass passes this check, and only power and timer are compared here.
        if (!(o instanceof ClimateState)) return false;

        ClimateState that = (ClimateState) o;

        if (isPowerOn() != null ? !isPowerOn().equals(that.isPowerOn()) : that.isPowerOn() != null)
            return false;
        return getTimer() != null ? getTimer().equals(that.getTimer()) : that.getTimer() == null;

    }

    @Override
    public int hashCode() {
        // Example: powerOn true and timer null give 1231 from Boolean.TRUE, then 31 * 1231 + 0 =
        // 38161.
        int result = isPowerOn() != null ? isPowerOn().hashCode() : 0;
        result = 31 * result + (getTimer() != null ? getTimer().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ClimateState{" +
                "powerOn=" + powerOn +
                ", timer=" + timer +
                '}';
    }

}
