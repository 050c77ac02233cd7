/*
 * Models an automation action for an on/off smart switch. It keeps a plain SwitchStateModel and
 * reports the OnOffDeviceAction and SmartSwitchOnOff types. It treats the action as effective only
 * when the state's status is present and not Unknown.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

public class OnOffSwitchDeviceAction extends DeviceStateActionModel<SwitchStateModel> {

    public static final String DEVICE_ON_OFF_SWITCH_ACTION_KEY = "device_on_off_switch";

    @Override
    public ActionType getType() {
        return ActionType.OnOffDeviceAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.SmartSwitchOnOff;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // For example, an action whose state was never set, or whose status is Unknown, returns
        // false; it returns true once a known status is set.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    /**
     * Shows type, device type and the doesSomething result, leaving out the state.
     */
    @Override
    public String toString() {
        return "OnOffSwitchDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
