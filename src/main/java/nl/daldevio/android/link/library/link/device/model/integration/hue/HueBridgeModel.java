/*
 * Integration model for a bridge device that carries a reference id and a list of child devices.
 * The list arrives under the JSON key "lights" through the annotated setter. Because the getter is
 * ignored, Jackson reads the list on input but does not write it back out.
 */
package nl.daldevio.android.link.library.link.device.model.integration.hue;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;

public class HueBridgeModel extends IntegrationDeviceModel implements Serializable {

    public static final String HUE_BRIDGE_KEY = "hue_bridge";

    /**
     * Maps to the snake_case JSON key reference_id rather than the field name.
     */
    @JsonProperty("reference_id")
    private String referenceId;

    private ArrayList<DeviceModel> devices;

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.HueBridge;
    }

    @Override
    public String toString() {
        return "HueBridgeModel{" +
                super.toString() +
                ", referenceId='" + referenceId + '\'' +
                ", devices=" + devices +
                '}';
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    @JsonIgnore
    public ArrayList<DeviceModel> getDevices() {
        return devices;
    }

    /**
     * The input key differs from the field name, so a payload with "devices" instead of "lights"
     * leaves this list null.
     */
    @JsonProperty("lights")
    public void setDevices(ArrayList<DeviceModel> devices) {
        this.devices = devices;
    }
}
