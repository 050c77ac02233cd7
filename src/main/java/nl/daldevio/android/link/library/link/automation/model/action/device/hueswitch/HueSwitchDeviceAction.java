/*
 * Models an automation action for a Hue LED light switch. It uses the plain SwitchStateModel as
 * its state and reports the HueSwitchLedLightAction and HueSwitchLedLight types. It treats the
 * action as meaningful only when the state holds a known status.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.hueswitch;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

public class HueSwitchDeviceAction extends DeviceStateActionModel<SwitchStateModel> {

    public static final String DEVICE_HUE_SWITCH_ACTION_KEY = "device_hue_switch";

    @Override
    public ActionType getType() {
        return ActionType.HueSwitchLedLightAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HueSwitchLedLight;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // True only when all three conditions hold, in this order: state present, status present,
        // status not Unknown; a new action with no state set yields false.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    /**
     * The output leaves out the state and shows only type, device type and the computed
     * doesSomething flag.
     */
    @Override
    public String toString() {
        return "HueSwitchDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
