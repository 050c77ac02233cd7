/*
 * Outlet-style smart switch that, once a device list arrives, gathers the other integration
 * devices sharing its bridge identifier. getDevices stays null until collectDataFromResponse has
 * run. The devices field is ignored by JSON in both directions, so it is held only in memory.
 */
package nl.daldevio.android.link.library.link.device.model.integration.smartswitch.outlet;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceResponseDataCollector;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.base.SmartSwitchMetaDataModel;

/**
 * Takes the subtype name from the existing type property and falls back to this class when no name
 * matches.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, defaultImpl = SmartSwitchModel.class, property = "type", visible = true)
public class SmartSwitchModel extends IntegrationDeviceModel<SwitchStateModel, SmartSwitchMetaDataModel> implements Serializable, DeviceResponseDataCollector {

    public static final String SMART_SWITCH_KEY = "plug_outlet";

    private ArrayList<DeviceModel> devices;

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SmartSwitch;
    }

    @Override
    public String toString() {
        return "SmartSwitchModel{ devices=" + devices + " " + super.toString() + '}';
    }

    @JsonIgnore
    public ArrayList<DeviceModel> getDevices() {
        return devices;
    }

    @JsonIgnore
    public void setDevices(ArrayList<DeviceModel> devices) {
        this.devices = devices;
    }

    @Override
    public void collectDataFromResponse(List<DeviceModel> ipDevices) {
        ArrayList<DeviceModel> smartSwitchDevices = new ArrayList<>();

        // getMetadata() is dereferenced without a check, so metadata must be set before this call.
        // A null bridge id skips the scan and stores an empty list.
        if (this.getMetadata().getBridgeIdentifier() != null) {
            for (DeviceModel model : ipDevices) {
                // The identity check keeps the switch out of its own list.
                if (this == model) {
                    continue;
                }
                if (!(model instanceof IntegrationDeviceModel)) {
                    continue;
                }
                IntegrationDeviceModel integrationDeviceModel = (IntegrationDeviceModel) model;
                // Devices without metadata or without a bridge id cannot be matched, so they are
                // skipped before equals is called.
                if (integrationDeviceModel.getMetadata() == null || integrationDeviceModel.getMetadata().getBridgeIdentifier() == null) {
                    continue;
                }
                if (!integrationDeviceModel.getMetadata().getBridgeIdentifier().equals(this.getMetadata().getBridgeIdentifier())) {
                    continue;
                }

                smartSwitchDevices.add(model);
            }
        }

        // Even an empty result is stored, so getDevices returns non-null after any call.
        this.setDevices(smartSwitchDevices);
    }
}
