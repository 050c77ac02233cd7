/*
 * Base light action for LED devices. It is generic over the state model, so multi-channel
 * subclasses can narrow T. By default it reports the Hue one-channel device type and the
 * OneChLightAction type, and it logs a debug line each time an instance is built. It treats the
 * action as effective only when the state carries a known status, and subclasses inherit that
 * check.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.led;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedSingleChStateModel;

/**
 * T accepts any LedSingleChStateModel subtype; the two-channel subclass binds it to
 * LedMultiChStateModel.
 */
public class SingleChLightDeviceAction<T extends LedSingleChStateModel> extends DeviceStateActionModel<T> {

    public static final String HUE_ONE_CH_LIGHT_DEVICE_ACTION_KEY = "hue_device_1ch";

    /**
     * Built from this class's simple name, so subclasses log under the same tag.
     */
    private static final String TAG = SingleChLightDeviceAction.class.getSimpleName();

    /**
     * Also runs for every subclass, since their implicit constructors call it; for example, new
     * HueFiveChLightDeviceAction() logs this line once under this tag.
     */
    public SingleChLightDeviceAction() {
        Log.d(TAG, "creating light device action");
    }

    @Override
    public ActionType getType() {
        return ActionType.OneChLightAction;
    }

    @Override
    public String toString() {
        // Reads the inherited fields directly and uses the runtime class name. deviceType here is
        // the stored field, not the value returned by getDeviceType().
        return getClass().getSimpleName() + "{" +
                "deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", state=" + state +
                '}';
    }

    /**
     * This and setState only delegate to the base class, typed with T.
     */
    @Override
    public T getState() {
        return super.getState();
    }

    @Override
    public void setState(T model) {
        super.setState(model);
    }

    @Override
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.HueLed1Ch;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }
}
