/*
 * Jackson-bound, serializable model for one device firmware entry, holding a revision number and
 * the device type it applies to. Unknown JSON keys are ignored, so extra fields in the reply do
 * not fail parsing.
 */
package nl.daldevio.android.link.library.link.update.model.device;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * All available information on the update route
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceFirmwareUpdateModel implements Serializable {

    /**
     * Stays 0 when the JSON has no revision key.
     */
    private int revision;

    /**
     * Filled from the JSON key "type"; the Java field name does not appear in the JSON.
     */
    @JsonProperty("type")
    private DeviceTypeEnum updateDeviceType;


    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public DeviceTypeEnum getUpdateDeviceType() {
        return updateDeviceType;
    }

    public void setUpdateDeviceType(DeviceTypeEnum updateDeviceType) {
        this.updateDeviceType = updateDeviceType;
    }

    @Override
    public String toString() {
        return "DeviceFirmwareUpdateModel{" +
                "revision=" + revision +
                ", type=" + updateDeviceType +
                '}';
    }
}
