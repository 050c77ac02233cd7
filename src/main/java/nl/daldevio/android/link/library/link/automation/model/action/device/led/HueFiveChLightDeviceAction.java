/*
 * Behaves like the five-channel light action but reports the Hue five-channel device and action
 * types. The state type, the status check and the constructor's debug log all come from the parent
 * chain.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.led;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

public class HueFiveChLightDeviceAction extends FiveChLightDeviceAction {

    public static final String HUE_FIVE_CH_LIGHT_DEVICE_ACTION_KEY = "hue_device_5ch";

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HueLed5Ch;
    }

    @Override
    public ActionType getType() {
        return ActionType.HueFiveChLightAction;
    }

    /**
     * Prints the label HueFiveChLightAction and, like its parent, leaves out the state.
     */
    @Override
    public String toString() {
        return "HueFiveChLightAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                '}';
    }
}
