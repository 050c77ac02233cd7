/*
 * Holds a contact sensor's reported status on top of the sensor state kept in SensorStateModel,
 * for Jackson to fill from JSON with unknown properties ignored. Equality and hashing add the
 * low-battery flag and the status to the base ones.
 */
package nl.daldevio.android.link.library.link.device.model.contact;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

/**
 * Data related to a contact sensor
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactSensorState extends SensorStateModel implements Serializable {

    /**
     * Defaults to Unknown, so a sensor whose JSON has no status still has a value.
     */
    private ContactStateModelStatus status = ContactStateModelStatus.Unknown;

    public ContactStateModelStatus getStatus() {
        return status;
    }

    public void setStatus(ContactStateModelStatus status) {
        this.status = status;
    }


    @Override
    public String toString() {
        return "ContactSensorState{" +
                "lowBattery=" + lowBattery +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactSensorState)) return false;
        if (!super.equals(o)) return false;

        ContactSensorState that = (ContactSensorState) o;

        if (isLowBattery() != that.isLowBattery()) return false;
        return getStatus() == that.getStatus();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field is folded in with the multiplier 31, true counting as 1 and a null status as
        // 0, so the hash covers the same fields that equals compares.
        result = 31 * result + (isLowBattery() ? 1 : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        return result;
    }
}
