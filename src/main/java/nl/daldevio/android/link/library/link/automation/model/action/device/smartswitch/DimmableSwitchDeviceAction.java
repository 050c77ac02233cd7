/*
 * Models an automation action for a dimmable smart switch. It reuses the dimmer socket's
 * DimmerSocketStateModel as its state and reports the DimmableDeviceAction and SmartSwitchDimmable
 * types. It counts as doing something only when that state holds a known switch status.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketStateModel;

public class DimmableSwitchDeviceAction extends DeviceStateActionModel<DimmerSocketStateModel> {

    public static final String DEVICE_DIMMABLE_SWITCH_ACTION_KEY = "device_dimmable_switch";

    @Override
    public ActionType getType() {
        return ActionType.DimmableDeviceAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.SmartSwitchDimmable;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // Any null link in the chain gives false before a later call can fail; Unknown also gives
        // false, and every other status gives true.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    /**
     * The state object is not printed; only type, device type and the computed flag appear.
     */
    @Override
    public String toString() {
        return "DimmableSwitchDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
