/*
 * Models an automation action for an energy switch socket. It pairs the EnergySocketDeviceAction
 * type and the HWEnergySwitch device type with an EnergySwitchStateModel kept in the inherited
 * state. The action counts as effective only when that state carries a known switch status.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.energy;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchStateModel;

public class EnergySwitchDeviceAction extends DeviceStateActionModel<EnergySwitchStateModel> {

    public static final String DEVICE_ENERGY_ACTION_KEY = "device_energy";

    @Override
    public ActionType getType() {
        return ActionType.EnergySocketDeviceAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HWEnergySwitch;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // A null state or status ends the check before getStatus() is reached again; with status
        // Unknown the result is false, and any other status gives true.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    /**
     * Prints type, device type and the doesSomething result, but not the state object.
     */
    @Override
    public String toString() {
        return "EnergySwitchDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }

}
