/*
 * Models an automation action for a smart switch plug. It holds a plain SwitchStateModel and
 * reports the SmartSwitchPlugDeviceAction and SmartSwitch types. It considers the action effective
 * only when the state carries a known status.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

public class SmartSwitchDeviceAction extends DeviceStateActionModel<SwitchStateModel> {

    public static final String DEVICE_SMART_SWITCH_ACTION_KEY = "device_smart_switch";

    @Override
    public ActionType getType() {
        return ActionType.SmartSwitchPlugDeviceAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.SmartSwitch;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // Returns false when the state is absent, its status is null, or the status is Unknown;
        // only a set, known status gives true.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    /**
     * Leaves out the state and shows type, device type and the doesSomething result, which reads
     * the state.
     */
    @Override
    public String toString() {
        return "SmartSwitchDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
