/*
 * Device action that adds a typed state object and folds that state into equality, hashing and the
 * string form.
 */
package nl.daldevio.android.link.library.link.automation.model.action.device;

import android.util.Log;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceState;

/**
 * Class for modelling a device with a devicestate
 */
public class DeviceStateActionModel< T extends DeviceState > extends DeviceActionModel implements Serializable {
    /**
     * Same tag as DeviceActionModel, so logs from both classes appear under one name.
     */
    private static final String TAG = "DeviceActionModel";

    protected T state;

    public DeviceStateActionModel() {
        super();
    }

    /**
     * Runs DeviceActionModel's action type, id and device type checks before comparing states,
     * which are equal when both are null or when state.equals holds.
     */
    public boolean equals( Object o ) {
        if ( this == o ) {
            return true;
        }

        if ( !( o instanceof DeviceStateActionModel ) ) {
            return false;
        }


        if ( !super.equals( o ) ) {
            return false;
        }

        DeviceStateActionModel that = ( DeviceStateActionModel ) o;

        if ( this.getState() != null ? !this.getState().equals( that.getState() ) : that.getState() != null ) {
            // Verbose log only; the result comes from the line below.
            Log.v( TAG, "unequal, state " + that.getState() + " is not equal to " + this.getState() );
        }

        return ( this.getState() != null ? this.getState().equals( that.getState() ) : that.getState() == null );
    }

    public int hashCode() {
        int result = super.hashCode();
        // A null state adds 0, matching equals, which treats two null states as equal.
        result = 31 * result + ( getState() != null ? getState().hashCode() : 0 );
        return result;
    }

    public T getState() {
        return state;
    }

    /**
     * Set a state for this devicestatemodel
     *
     * @param state new state for the device
     */
    public void setState( T state ) {
        // Stores the reference as given and logs it at debug level.
        this.state = state;
        Log.d( TAG, "setting state " + state );
    }

    /**
     * Returns a string representation of the DeviceStateActionModel.
     * @return A string.
     */
    @Override
    public String toString() {
        return "DeviceStateActionModel{" +
                "deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", state=" + state +
                "}";
    }

    @Override
    public boolean doesSomething() {
        // A state alone reports no effect here.
        return false;
    }

}
