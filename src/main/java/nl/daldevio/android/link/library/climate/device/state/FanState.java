/*
 * Holds a fan's mode, speed and oscillation flag on top of the shared ClimateState powerOn and
 * timer values. No field carries a JSON name annotation, unlike the other state classes. equals
 * and hashCode use the superclass result and all three fields, and deepClone copies through Java
 * serialization.
 */
package nl.daldevio.android.link.library.climate.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import nl.daldevio.android.link.library.climate.device.ClimateState;
import nl.daldevio.android.link.library.climate.device.enums.FanMode;
import nl.daldevio.android.link.library.climate.device.enums.FanSpeed;

public class FanState extends ClimateState {

    private FanMode mode;
    private FanSpeed speed;
    private Boolean oscillation;

    public FanMode getMode() {
        return mode;
    }

    public void setMode(FanMode mode) {
        this.mode = mode;
    }

    public FanSpeed getSpeed() {
        return speed;
    }

    public void setSpeed(FanSpeed speed) {
        this.speed = speed;
    }

    public Boolean isOscillation() {
        return oscillation;
    }

    public void setOscillation(Boolean oscillation) {
        this.oscillation = oscillation;
    }

    /**
     * Turns the nullable oscillation flag into a plain boolean, with null counting as false.
     */
    @JsonIgnore
    public boolean deviceIsOscillation() {
        return (isOscillation() != null && isOscillation());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal and rejects null before the cast.
        if (!(o instanceof FanState)) return false;
        if (!super.equals(o)) return false;

        FanState fanState = (FanState) o;

        if (getMode() != fanState.getMode()) return false;
        if (getSpeed() != fanState.getSpeed()) return false;
        // null matches only null; null against true or false is unequal.
        return isOscillation() != null ? isOscillation().equals(fanState.isOscillation()) : fanState.isOscillation() == null;
    }

    @Override
    public int hashCode() {
        // Folds fields as 31 * result + hash, null as 0; with a superclass hash of 2, a null mode
        // and a null speed, the result is 2 * 31 * 31 = 1922 before oscillation is added.
        int result = super.hashCode();
        result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
        result = 31 * result + (getSpeed() != null ? getSpeed().hashCode() : 0);
        result = 31 * result + (isOscillation() != null ? isOscillation().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FanState{" +
                "powerOn=" + powerOn +
                ", mode=" + mode +
                ", speed=" + speed +
                ", oscillation=" + oscillation +
                ", timer=" + timer +
                '}';
    }

    /**
     * Writes the state to a byte array and reads it back as a new object; on any failure the stack
     * trace is printed and null is returned.
     */
    public static FanState deepClone(FanState fanState) {
        FanState fanStateClone = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(fanState);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            fanStateClone = (FanState) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fanStateClone;
    }

}
