/*
 * Smart switch model for dimmable devices, typed to hold a dimmer socket state and smart switch
 * metadata. It only supplies its device type and string label. Its key constant equals the wire
 * string of DeviceFamilyEnum.Dimmable.
 */
package nl.daldevio.android.link.library.link.device.model.integration.smartswitch.dimmable;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketStateModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.base.SmartSwitchMetaDataModel;

public class DimmableSwitchModel extends IntegrationDeviceModel<DimmerSocketStateModel, SmartSwitchMetaDataModel> implements Serializable {

    public static final String SMART_SWITCH_DIMMABLE_KEY = "dimmable";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SmartSwitchDimmable;
    }

    @Override
    public String toString() {
        return "DimmableSwitchModel{" +
                super.toString() +
                '}';
    }
}
