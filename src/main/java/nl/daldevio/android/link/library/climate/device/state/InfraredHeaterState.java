/*
 * Holds an infrared heater's reported state on top of ClimateState: temperatures, unit and clock
 * format settings, a mute flag and an error list, each bound to a snake_case JSON key by
 * @JsonProperty. Accessors read and write the nullable fields, and deviceIsMuted gives a null-safe
 * flag. deepClone copies the whole object through Java serialization. Equality requires the exact
 * same class and compares the inherited state plus every field here.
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

import nl.daldevio.android.link.library.kitchen.device.enums.ClockFormatEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.TemperatureUnitEnum;
import nl.daldevio.android.link.library.climate.device.ClimateState;

@SuppressWarnings("unused")
public class InfraredHeaterState extends ClimateState {
    @JsonProperty("target_temperature")
    private Integer targetTemperature;

    @JsonProperty("current_temperature")
    private Integer currentTemperature;

    @JsonProperty("temperature_unit")
    private TemperatureUnitEnum temperatureUnit;

    @JsonProperty("clock_format")
    private ClockFormatEnum clockFormat;

    /**
     * The accessors are named getIsMuted and setMuted, so the annotation on the field is what
     * fixes the JSON key as "mute".
     */
    @JsonProperty("mute")
    private Boolean isMuted;

    /**
     * The JSON key is the singular "error" although the field holds a list. setErrors stores the
     * caller's list by reference, so later changes the caller makes to it show up here.
     */
    @JsonProperty("error")
    private List<String> errors;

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

    public TemperatureUnitEnum getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(TemperatureUnitEnum temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public ClockFormatEnum getClockFormat() {
        return clockFormat;
    }

    public void setClockFormat(ClockFormatEnum clockFormat) {
        this.clockFormat = clockFormat;
    }

    public Boolean getIsMuted() {
        return isMuted;
    }

    public void setMuted(Boolean muted) {
        isMuted = muted;
    }

    @JsonIgnore
    public boolean deviceIsMuted() {
        return getIsMuted() != null && getIsMuted();
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass, so a subclass instance never equals an InfraredHeaterState,
        // unlike the instanceof check in HeaterState.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        InfraredHeaterState that = (InfraredHeaterState) o;
        // Objects.equals treats two nulls as equal, and errors compares the lists element by
        // element in order. The enum-typed fields are compared by reference with ==.
        return Objects.equals(targetTemperature, that.targetTemperature) &&
               Objects.equals(currentTemperature, that.currentTemperature) &&
               temperatureUnit == that.temperatureUnit &&
               clockFormat == that.clockFormat &&
               Objects.equals(isMuted, that.isMuted) &&
               Objects.equals(errors, that.errors);
    }

    @Override
    public int hashCode() {
        // Objects.hash feeds the values, in this order, into Arrays.hashCode, so null fields count
        // as 0 and reordering the arguments changes the hash; the parent's hash is mixed in as the
        // first element.
        return Objects.hash(super.hashCode(), targetTemperature, currentTemperature, temperatureUnit, clockFormat, isMuted, errors);
    }

    @Override
    public String toString() {
        // powerOn and timer come from inherited fields.
        return "InfraredHeaterState{" +
                "targetTemperature=" + targetTemperature +
                ", currentTemperature=" + currentTemperature +
                ", temperatureUnit=" + temperatureUnit +
                ", clockFormat=" + clockFormat +
                ", isMuted=" + isMuted +
                ", errors=" + errors +
                ", powerOn=" + powerOn +
                ", timer=" + timer +
                '}';
    }

    public static InfraredHeaterState deepClone(InfraredHeaterState state) {
        // Round-trips through an in-memory serialization stream, so the copy gets its own errors
        // list; a null argument comes back as null.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(state);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (InfraredHeaterState) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
