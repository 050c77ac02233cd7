/*
 * Models an automation action for an open/close smart switch. It stores a plain SwitchStateModel
 * and reports the OpenCloseDeviceAction and SmartSwitchOpenClose types. It decides from the
 * state's status whether the action would do anything.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

public class OpenCloseSwitchDeviceAction extends DeviceStateActionModel<SwitchStateModel> {

    public static final String DEVICE_OPEN_CLOSE_SWITCH_ACTION_KEY = "device_open_close_switch";

    @Override
    public ActionType getType() {
        return ActionType.OpenCloseDeviceAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.SmartSwitchOpenClose;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // Evaluated left to right so that a null state or status stops the check early; Unknown
        // counts as no action, and any other status counts as an action.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    /**
     * Prints the type, the device type and the computed flag; the state object itself is not
     * shown.
     */
    @Override
    public String toString() {
        return "OpenCloseSwitchDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
