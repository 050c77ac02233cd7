/*
 * Base model for actions aimed at one device, identified by a numeric id and a device type. The
 * JSON device_type value chooses the concrete subclass from the table below and, being visible, is
 * also bound into the deviceType field. equals and hashCode extend ActionModel's type check with
 * the id and device type, and DeviceStateActionModel extends them further the same way. By itself
 * it reports no effect through doesSomething.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.action.ActionModel;
import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.cleaner.CleanerDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.dimmer.DimmerSocketDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.energy.EnergySwitchDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.hueswitch.HueSwitchDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.led.FiveChLightDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.led.HueFiveChLightDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.led.HueTwoChLightDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.led.SingleChLightDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.led.TwoChLightDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch.DimmableSwitchDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch.OnOffSwitchDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch.OpenCloseSwitchDeviceAction;
import nl.daldevio.android.link.library.link.automation.model.action.device.smartswitch.SmartSwitchDeviceAction;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * An unlisted device_type, or none at all, binds to DeviceActionModel itself, so devices of an
 * unknown kind still load with their id.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "device_type",
        visible = true,
        defaultImpl = DeviceActionModel.class )
@JsonSubTypes({
        @JsonSubTypes.Type(
                name = "hw_led_light_5ch",
                value = FiveChLightDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hw_led_light_2ch",
                value = TwoChLightDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hue_led_light_5ch",
                value = HueFiveChLightDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hue_led_light_2ch",
                value = HueTwoChLightDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hue_led_light_1ch",
                value = SingleChLightDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hw_energy_switch",
                value = EnergySwitchDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hw_dimmer",
                value = DimmerSocketDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "cleaner",
                value = CleanerDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "plug_outlet",
                value = SmartSwitchDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "on_off",
                value = OnOffSwitchDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "open_close",
                value = OpenCloseSwitchDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "dimmable",
                value = DimmableSwitchDeviceAction.class ),
        @JsonSubTypes.Type(
                name = "hue_led_light_switch",
                value = HueSwitchDeviceAction.class ),
})
public class DeviceActionModel extends ActionModel {

    // Same string as the wire value of ActionType.DeviceAction.
    public static final String DEVICE_ACTION_KEY = "device";
    private static final String TAG = "DeviceActionModel";

    // Stays 0 when the JSON has no device_id.
    @JsonProperty( "device_id" )
    protected int deviceId;
    // Bound from the same device_type string that selected the subclass; stays null when the JSON
    // has none.
    @JsonProperty( "device_type" )
    protected DeviceTypeEnum deviceType;

    public DeviceActionModel() {
        super();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId( int deviceId ) {
        this.deviceId = deviceId;
    }

    // Fixed type shared by device actions unless a subclass overrides it; ActionModel.equals
    // compares this value.
    @Override
    public ActionType getType() {
        return ActionType.DeviceAction;
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public void setDeviceType( DeviceTypeEnum deviceType ) {
        this.deviceType = deviceType;
    }

    /**
     * Returns a string representation of the DeviceActionModel.
     * @return A string.
     */
    @Override
    public String toString() {
        // Leaves out the action type, which only getType supplies.
        return "DeviceActionModel{" +
                "deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                "}";
    }

    /**
     * Check is a object is equal with this one.
     * @param o object to compare with
     * @return If the objects are equal
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o ) {
            return true;
        }

        // instanceof admits any subclass here; the getType comparison in ActionModel.equals then
        // separates subclasses whose getType differs.
        if ( !( o instanceof DeviceActionModel ) ) {
            return false;
        }

        if ( !super.equals( o ) ) {
            return false;
        }

        DeviceActionModel that = ( DeviceActionModel ) o;

        if ( this.getDeviceId() != that.getDeviceId() ) {
            // Verbose log before returning false, so mismatches can be traced.
            Log.v( TAG, "unequal, device id  " + that.getDeviceId() + " is not equal to device id " + this.getDeviceId() );
            return false;
        }

        if ( that.getDeviceType() != this.getDeviceType() ) {
            // Verbose log only; the result comes from the comparison below.
            Log.v( TAG, "unequal, device type " + that.getDeviceType() + " is not equal to device type " + this.getDeviceType() );
        }

        // Enum constants compare by identity, and two null device types count as equal.
        return ( this.getDeviceType() == that.getDeviceType() );
    }

    @Override
    public int hashCode() {
        // Builds on ActionModel's type hash so that equal objects hash alike; with super hash h,
        // id 7 and a null device type the result is 31 * (31 * h + 7).
        int result = super.hashCode();
        result = 31 * result + getDeviceId();
        result = 31 * result + ( getDeviceType() != null ? getDeviceType().hashCode() : 0 );
        return result;
    }

    @Override
    public boolean doesSomething() {
        // A plain device action reports no effect; AutoDeviceOff overrides this with its own
        // trigger and delay check.
        return false;
    }
}
