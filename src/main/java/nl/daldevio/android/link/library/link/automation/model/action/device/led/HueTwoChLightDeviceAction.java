/*
 * A two-channel light action that reports the Hue two-channel device type and action type. It
 * keeps the LedMultiChStateModel state and the status-based doesSomething check it inherits.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.led;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

public class HueTwoChLightDeviceAction  extends TwoChLightDeviceAction {

    public static final String HUE_TWO_CH_LIGHT_DEVICE_ACTION_KEY = "hue_device_2ch";

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HueLed2Ch;
    }

    @Override
    public ActionType getType() {
        return ActionType.HueTwoChLightAction;
    }

    @Override
    public String toString() {
        // The state is appended after a bare space with no comma; a missing state prints as null.
        return "HueTwoChLightDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                " state " + getState() +
                '}';
    }

}
