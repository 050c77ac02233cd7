/*
 * A five-channel light action that reuses everything from the two-channel action, including its
 * LedMultiChStateModel state and its doesSomething check. It changes only the device type, the
 * action type and the toString label.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.led;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

public class FiveChLightDeviceAction extends TwoChLightDeviceAction {

    public static final String FIVE_CH_LIGHT_DEVICE_ACTION_KEY = "device_5ch";

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HWLed5Ch;
    }

    @Override
    public ActionType getType() {
        return ActionType.FiveChLightAction;
    }

    /**
     * Unlike the two-channel parent's toString, this one leaves the state out.
     */
    @Override
    public String toString() {
        return "FiveChLightDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
