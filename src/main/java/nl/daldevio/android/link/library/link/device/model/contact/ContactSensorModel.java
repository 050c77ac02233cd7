/*
 * Models a contact sensor device that Jackson fills from JSON. It adds a door, window or unknown
 * role to the generic device data held by DeviceModel, with ContactSensorState as its state type.
 * Its type is fixed to HWContactSensor and it reports that it can be a security device. Equality
 * and hashing extend the base ones with the role.
 */
package nl.daldevio.android.link.library.link.device.model.contact;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * The "type" property already in the data carries the type id and stays visible to the bean; when
 * no id is present Jackson falls back to this class, and unknown properties are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(defaultImpl = ContactSensorModel.class, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME, visible = true)
public class ContactSensorModel extends DeviceModel<ContactSensorState> implements Serializable {
    public static final String CONTACT_SENSOR_KEY = "hw_contact_sensor";

    /**
     * Starts as Unknown so a sensor whose data has no role still has a value; setRole accepts any
     * value, null included.
     */
    private ContactSensorRole role = ContactSensorRole.Unknown;

    public ContactSensorRole getRole() {
        return role;
    }

    public void setRole(final ContactSensorRole role) {
        this.role = role;
    }

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.HWContactSensor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactSensorModel)) return false;
        if (!super.equals(o)) return false;

        ContactSensorModel that = (ContactSensorModel) o;

        return getRole() == that.getRole();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null role adds 0, which keeps the hash in line with equals, where two null roles
        // compare equal.
        result = 31 * result + (getRole() != null ? getRole().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContactSensorModel{" +
                "id=" + getId() +
                ", state=" + state +
                ", security=" + isSecurity() +
                '}';
    }

    @Override
    public boolean canBeSecurity() {
        return true;
    }
}
