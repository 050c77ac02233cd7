/*
 * Models an automation action for a dimmer socket. It ties the action type DimmerDeviceAction and
 * the device type HWDimmer to a DimmerSocketStateModel held in the inherited state. It decides
 * from that state's status whether running the action would do anything.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.dimmer;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketStateModel;

public class DimmerSocketDeviceAction extends DeviceStateActionModel<DimmerSocketStateModel> {

    public static final String DEVICE_DIMMER_ACTION_KEY = "device_dimmer";

    @Override
    public ActionType getType() {
        return ActionType.DimmerDeviceAction;
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HWDimmer;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // Returns false for a missing state, a null status or Unknown; any other SwitchStateStatus
        // value yields true.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }


    /**
     * The state itself is not printed; it only shows up through doesSomething, which reads it.
     */
    @Override
    public String toString() {
        return "DimmerSocketDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
