/*
 * Holds a heater fan's mode, fan speed, target and current temperature, heating, oscillation,
 * silent and vent-heat flags, a heat status string and an error list, on top of the shared
 * ClimateState powerOn and timer values. Jackson maps the snake_case names given in @JsonProperty.
 * currentTemperature, ventHeat, heatStatus and error have getters only in this class. Helpers turn
 * the nullable flags into plain booleans with null as false. equals and hashCode cover the
 * superclass result and all ten fields, and deepClone copies by Java serialization.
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
import nl.daldevio.android.link.library.climate.device.enums.FanMode;

public class HeaterFanState extends ClimateState {

    /**
     * Shares the FanMode type with FanState.
     */
    private FanMode mode;

    /**
     * Unlike the other state classes, fan speed here is an Integer rather than a dedicated speed
     * type.
     */
    @JsonProperty("fan_speed")
    private Integer fanSpeed;

    @JsonProperty("target_temperature")
    private Integer targetTemperature;

    /**
     * Named heating in Java but "heater" in JSON.
     */
    @JsonProperty("heater")
    private Boolean heating;

    @JsonProperty("oscillate")
    private Boolean oscillation;

    private Boolean silent;

    @JsonProperty("current_temperature")
    private Integer currentTemperature;

    @JsonProperty("vent_heat")
    private Boolean ventHeat;

    /**
     * A free-form string compared with Objects.equals in equals.
     */
    @JsonProperty("heat_status")
    private String heatStatus;

    private List<String> error;

    public FanMode getMode() {
        return mode;
    }

    public void setMode(FanMode mode) {
        this.mode = mode;
    }

    public Integer getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(Integer fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(Integer targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public Boolean isHeating() {
        return heating;
    }

    public void setHeating(Boolean heating) {
        this.heating = heating;
    }

    public Boolean isOscillation() {
        return oscillation;
    }

    public void setOscillation(Boolean oscillation) {
        this.oscillation = oscillation;
    }

    public Boolean isSilent() {
        return silent;
    }

    public void setSilent(Boolean silent) {
        this.silent = silent;
    }

    public Integer getCurrentTemperature() {
        return currentTemperature;
    }

    public Boolean isVentHeat() {
        return ventHeat;
    }

    public String getHeatStatus() {
        return heatStatus;
    }

    public List<String> getError() {
        return error;
    }

    /**
     * Each of these helpers returns true only for a non-null true flag; null and false both give
     * false.
     */
    @JsonIgnore
    public boolean deviceIsHeating() {
        return (isHeating() != null && isHeating());
    }

    @JsonIgnore
    public boolean deviceIsOscillation() {
        return (isOscillation() != null && isOscillation());
    }

    @JsonIgnore
    public boolean deviceIsSilent() {
        return (isSilent() != null && isSilent());
    }

    @JsonIgnore
    public boolean deviceIsVentHeat() {
        return (isVentHeat() != null && isVentHeat());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // The getClass check rejects null and any subclass instance before the cast.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        HeaterFanState that = (HeaterFanState) o;

        // mode compares by identity; every later field uses Objects.equals, and the first mismatch
        // returns false without checking the rest.
        if (mode != that.mode) return false;

        if (!Objects.equals(fanSpeed, that.fanSpeed)) return false;

        if (!Objects.equals(targetTemperature, that.targetTemperature)) return false;

        if (!Objects.equals(heating, that.heating)) return false;

        if (!Objects.equals(oscillation, that.oscillation)) return false;

        if (!Objects.equals(silent, that.silent)) return false;

        if (!Objects.equals(currentTemperature, that.currentTemperature)) return false;

        if (!Objects.equals(ventHeat, that.ventHeat)) return false;

        if (!Objects.equals(heatStatus, that.heatStatus)) return false;

        return Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the superclass hash and the ten fields as 31 * running + next from a
        // start of 1, matching the fields equals compares.
        return Objects.hash(super.hashCode(), mode, fanSpeed, targetTemperature, heating, oscillation, silent, currentTemperature, ventHeat, heatStatus, error);
    }

    @Override
    public String toString() {
        // heatStatus is wrapped in quotes, so an empty status prints as '' and a null one as
        // 'null'.
        return "HeaterFanState{" +
                "powerOn=" + powerOn +
                ", mode=" + mode +
                ", fanSpeed=" + fanSpeed +
                ", targetTemperature=" + targetTemperature +
                ", oscillation=" + oscillation +
                ", heating=" + heating +
                ", silent=" + silent +
                ", currentTemperature=" + currentTemperature +
                ", ventHeat=" + ventHeat +
                ", heatStatus='" + heatStatus + '\'' +
                ", timer=" + timer +
                ", error=" + error +
                '}';
    }

    /**
     * Round-trips the state through an in-memory ObjectOutputStream and ObjectInputStream so the
     * copy, including the error list, shares no references with the original.
     */
    public static HeaterFanState deepClone(HeaterFanState heaterFanState) {
        HeaterFanState heaterFanStateClone = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(heaterFanState);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            heaterFanStateClone = (HeaterFanState) ois.readObject();
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed copy comes back as null.
            e.printStackTrace();
        }
        return heaterFanStateClone;
    }
}
