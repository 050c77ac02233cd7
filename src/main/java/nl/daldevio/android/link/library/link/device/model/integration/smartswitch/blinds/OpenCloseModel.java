/*
 * Smart switch model for open/close devices, typed to hold a plain switch state and smart switch
 * metadata. It only supplies its device type and string label. Its key constant equals the wire
 * string of DeviceFamilyEnum.OpenClose.
 */
package nl.daldevio.android.link.library.link.device.model.integration.smartswitch.blinds;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.base.SmartSwitchMetaDataModel;

public class OpenCloseModel extends IntegrationDeviceModel<SwitchStateModel, SmartSwitchMetaDataModel> implements Serializable {

    public static final String SMART_SWITCH_OPEN_CLOSE_KEY = "open_close";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SmartSwitchOpenClose;
    }

    @Override
    public String toString() {
        return "OpenCloseModel{" +
                super.toString() +
                '}';
    }
}
