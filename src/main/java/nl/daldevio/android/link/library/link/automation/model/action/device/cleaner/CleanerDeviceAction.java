/*
 * Describes an automation action that puts a cleaner device into a switch state. It fixes the
 * action type and device type, and it keeps a CleanerStateModel in the inherited state. It reports
 * from that state's status whether running the action would change anything. In JSON the real
 * device type is hidden, and the device_type property gets a fixed string instead.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device.cleaner;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceStateActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.integration.cleaner.CleanerStateModel;

public class CleanerDeviceAction extends DeviceStateActionModel<CleanerStateModel> {

    public static final String DEVICE_CLEANER_ACTION_KEY = "device_cleaner";

    @Override
    public ActionType getType() {
        return ActionType.CleanerHWDeviceAction;
    }

    @Override
    @JsonIgnore
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.Cleaner;
    }

    @Override
    @JsonIgnore
    public boolean doesSomething() {
        // The checks short-circuit from left to right, so getStatus() is only called on a non-null
        // state; for example, a state whose status is Unknown gives false.
        return getState() != null && getState().getStatus() != null && SwitchStateStatus.Unknown != getState().getStatus();
    }

    @Override
    public String toString() {
        return "CleanerDeviceAction{" +
                "type=" + getType() +
                ", deviceType=" + getDeviceType() +
                ",link meta deviceType='" + getDeviceTypes() + '\'' +
                ", doesSomething=" + doesSomething() +
                '}';
    }

    /**
     * Jackson writes this value under the property name device_type, and it is the same constant
     * for every instance.
     */
    @JsonGetter("device_type")
    public String getDeviceTypes() {
        return "web_device";
    }
}
