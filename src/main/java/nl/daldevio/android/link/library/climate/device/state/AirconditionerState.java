/*
 * Holds an air conditioner's mode, fan speed, target and current temperature, swing, sleep and
 * silent flags and an error list, on top of the shared ClimateState powerOn and timer values.
 * Jackson reads the snake_case names from @JsonProperty, so the swing flag travels in JSON as
 * "oscillate". currentTemperature and error have getters but no setters in this class. The
 * deviceIs helpers turn the nullable flags into plain booleans, and deepClone copies the whole
 * object through Java serialization.
 */
package nl.daldevio.android.link.library.climate.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Objects;

import nl.daldevio.android.link.library.climate.device.ClimateState;
import nl.daldevio.android.link.library.climate.device.enums.AircoFanSpeed;
import nl.daldevio.android.link.library.climate.device.enums.AircoMode;

public class AirconditionerState extends ClimateState {

    private AircoMode mode;

    @JsonProperty("fan_speed")
    private AircoFanSpeed fanSpeed;

    @JsonProperty("target_temperature")
    private Integer targetTemperature;

    /**
     * Named swing in Java, oscillation in toString and "oscillate" in JSON; all three refer to
     * this one field.
     */
    @JsonProperty("oscillate")
    private Boolean swing;

    private Boolean sleep;

    private Boolean silent;

    @JsonProperty("current_temperature")
    private Integer currentTemperature;

    private List<String> error;

    public AircoMode getMode() {
        return mode;
    }

    public void setMode(AircoMode mode) {
        this.mode = mode;
    }

    public AircoFanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(AircoFanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(Integer targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public Boolean isSwing() {
        return swing;
    }

    public void setSwing(Boolean swing) {
        this.swing = swing;
    }

    /**
     * Collapses the nullable swing flag to a primitive: null and false both give false, so callers
     * can test it without a null check.
     */
    @JsonIgnore
    public boolean deviceIsSwing() {
        return (isSwing() != null && isSwing());
    }


    public Boolean isSleep() {
        return sleep;
    }

    public void setSleep(Boolean sleep) {
        this.sleep = sleep;
    }

    /**
     * Same null-as-false rule as deviceIsSwing, applied to sleep.
     */
    @JsonIgnore
    public boolean deviceIsSleep() {
        return (isSleep() != null && isSleep());
    }

    public Boolean isSilent() {
        return silent;
    }

    public void setSilent(Boolean silent) {
        this.silent = silent;
    }

    @JsonIgnore
    public boolean deviceIsSilent() {
        return (isSilent() != null && isSilent());
    }

    public Integer getCurrentTemperature() {
        return currentTemperature;
    }

    public List<String> getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects null and any subclass instance before the cast below.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AirconditionerState that = (AirconditionerState) o;
        // mode and fanSpeed compare by identity; every other field goes through Objects.equals,
        // where null matches only null.
        return mode == that.mode &&
                fanSpeed == that.fanSpeed &&
                Objects.equals(targetTemperature, that.targetTemperature) &&
                Objects.equals(swing, that.swing) &&
                Objects.equals(sleep, that.sleep) &&
                Objects.equals(silent, that.silent) &&
                Objects.equals(currentTemperature, that.currentTemperature) &&
                Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        // Includes the same fields as equals, so two equal states always produce the same hash.
        return Objects.hash(super.hashCode(), mode, fanSpeed, targetTemperature, swing, sleep, silent, currentTemperature, error);
    }

    @Override
    public String toString() {
        return "AirconditionerState{" +
                "powerOn=" + powerOn +
                ", timer=" + timer +
                ", mode=" + mode +
                ", fanSpeed=" + fanSpeed +
                ", targetTemperature=" + targetTemperature +
                ", oscillation=" + swing +
                ", sleep=" + sleep +
                ", silent=" + silent +
                ", currentTemperature=" + currentTemperature +
                ", error=" + error +
                '}';
    }

    /**
     * Copies by writing the state to an in-memory byte stream with ObjectOutputStream and reading
     * it back, so nested objects such as the error list come back as new instances. If writing or
     * reading throws, for example because some field is not serializable, the stack trace is
     * printed and null is returned, so callers must handle a null result.
     */
    public static AirconditionerState deepClone(AirconditionerState airconditionerState) {
        // Stays null unless the read-back and cast below complete.
        AirconditionerState cloned = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(airconditionerState);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            // readObject builds a fresh object graph from the bytes; the cast matches the type
            // written above.
            cloned = (AirconditionerState) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
