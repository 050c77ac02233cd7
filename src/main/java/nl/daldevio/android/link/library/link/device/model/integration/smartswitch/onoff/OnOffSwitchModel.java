/*
 * Smart switch model for on/off devices, typed to hold a plain switch state and smart switch
 * metadata. It only supplies its device type and string label. Its key constant equals the wire
 * string of DeviceFamilyEnum.OnOff.
 */
package nl.daldevio.android.link.library.link.device.model.integration.smartswitch.onoff;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.base.SmartSwitchMetaDataModel;

public class OnOffSwitchModel extends IntegrationDeviceModel<SwitchStateModel, SmartSwitchMetaDataModel> implements Serializable {

    public static final String SMART_SWITCH_ON_OFF_KEY = "on_off";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SmartSwitchOnOff;
    }

    @Override
    public String toString() {
        return "OnOffSwitchModel{" +
                super.toString() +
                '}';
    }
}
