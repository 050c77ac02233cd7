/*
 * Two-channel LED light action. It fixes T to LedMultiChStateModel for itself and for its
 * five-channel and Hue subclasses. It sets device type HWLed2Ch and action type TwoChLightAction,
 * and it keeps the parent's status check and debug log.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.led;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedMultiChStateModel;

public class TwoChLightDeviceAction extends SingleChLightDeviceAction<LedMultiChStateModel> {

    public static final String TWO_CH_LIGHT_DEVICE_ACTION_KEY = "hue_device_2ch";

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HWLed2Ch;
    }

    @Override
    public ActionType getType() {
        return ActionType.TwoChLightAction;
    }

    @Override
    public String toString() {
        // Unlike the parent, this prints the getter values rather than the raw fields; the state
        // is appended with no comma and prints null when absent.
        return "TwoChLightDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ", doesSomething=" + doesSomething() +
                " state " + getState() +
                '}';
    }
}
