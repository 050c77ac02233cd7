package nl.daldevio.android.link.library.link.automation.model.action.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.automation.model.action.ActionType;

public class AutoDeviceOff extends DeviceActionModel implements Serializable {
    public static final String AUTOMATIC_OFF_ACTION_KEY = "device_auto_off";

    /**
     * Stored as "delay_seconds" in JSON; defaults to 0 when absent.
     */
    @JsonProperty( "delay_seconds" )
    private int delayInSeconds;
    private boolean trigger;

    /**
     * Get the number of seconds the device shoud after adting as auto off device.
     *
     * @return number of seconds
     */
    public int getDelayInSeconds() {
        return delayInSeconds;
    }

    /**
     * Set the number of seconds the device shoud after adting as auto off device.
     *
     * @param delayInSeconds number of seconds
     */
    public void setDelayInSeconds( int delayInSeconds ) {
        this.delayInSeconds = delayInSeconds;
    }

    /**
     * The trigger is written out, but the ignored setter keeps Jackson from reading it back in;
     * with field-only visibility elsewhere the field may still bind.
     */
    @JsonProperty
    public boolean isTrigger() {
        return trigger;
    }

    @JsonIgnore
    public void setTrigger( boolean trigger ) {
        this.trigger = trigger;
    }

    public AutoDeviceOff() {
        super();
    }

    @Override
    public ActionType getType() {
        return ActionType.DeviceAutoOff;
    }

    @Override
    public boolean doesSomething() {
        // Active only when triggered and the delay is not negative; a delay of 0 counts.
        return isTrigger() && delayInSeconds > -1;
    }

    /**
     * Returns a string representation of the AutoOff DeviceActionModel.
     *
     * @return A string.
     */
    @Override
    public String toString() {
        return "AutoDeviceOff{" +
                "delayInSeconds=" + delayInSeconds +
                ", trigger=" + trigger +
                ", type=" + getType() +
                '}';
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

        if ( !( o instanceof AutoDeviceOff ) ) {
            return false;
        }

        // Calls the device-level check of id, device type and action type before the fields of
        // this class.
        if ( !super.equals( o ) ) {
            return false;
        }

        AutoDeviceOff that = ( AutoDeviceOff ) o;

        if ( this.getDelayInSeconds() != that.getDelayInSeconds() ) {
            return false;
        }

        return ( this.isTrigger() == that.isTrigger() );
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + getDelayInSeconds();
        result = 31 * result + ( isTrigger() ? 1 : 0 );
        return result;
    }
}
