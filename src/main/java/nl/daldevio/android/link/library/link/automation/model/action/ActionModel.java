/*
 * Base model for an automation action. It carries an ActionType that each subclass fixes by
 * overriding getType, and its JSON mapping picks a subclass from the "type" property. Equality and
 * hashing go through getType rather than the stored field, so two actions of the same subclass
 * type compare equal unless a subclass adds more fields. deepClone copies any instance through
 * Java serialization, which is why the hierarchy implements Serializable.
 */
package nl.daldevio.android.link.library.link.automation.model.action;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import nl.daldevio.android.link.library.link.automation.model.action.device.AutoDeviceOff;

/**
 * The "type" value already in the JSON picks the subclass and, being visible, is still handed to
 * setType; a name not listed below yields a plain ActionModel.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = ActionModel.class)
@JsonSubTypes({
        @JsonSubTypes.Type(
                name = AutoDeviceOff.AUTOMATIC_OFF_ACTION_KEY,
                value = AutoDeviceOff.class),
        @JsonSubTypes.Type(
                name = AutoSleepActionModel.AUTO_SLEEP_ACTION_KEY,
                value = AutoSleepActionModel.class)
})

/**
 * Class for modeling a action
 */
public class ActionModel implements Serializable {
    private static final String TAG = "ActionModel";
    // Stored type, read only by toString and the copy constructor; getType and equals ignore it.
    private ActionType type = ActionType.Unknown;

    public ActionModel() {
        // getType is virtual here, so a subclass instance stores its own constant; for example,
        // AutoSleepActionModel stores AutoSleepAction rather than Unknown.
        setType(getType());
    }

    public ActionModel(ActionModel other) {
        this.type = other.type;
    }

    /**
     * Get the type of the action
     *
     * @return action type
     */
    public ActionType getType() {
        // Fixed value that subclasses override; the field set by setType does not change it.
        return ActionType.Unknown;
    }

    /**
     * Set the action type.
     * @param type action type
     */
    public void setType(ActionType type) {
        this.type = type;
    }

    public boolean doesSomething() {
        return false;
    }

    /**
     * Returns a string representation of the device.
     * @return A string.
     */
    @Override
    public String toString() {
        return "ActionModel{" +
                "type=" + type +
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

        if ( !( o instanceof ActionModel ) ) {
            Log.v( TAG, "unequal, object " + o + " is not an instance of ActionModel" );
            return false;
        }

        ActionModel that = ( ActionModel ) o;

        if ( this.getType() != that.getType() ) {
            Log.v( TAG, "unequal, type " + that.getType() + " of object  " + o + " is not the same" );
        }

        // Different subclasses differ by type, so an ActionModel never equals an
        // AutoSleepActionModel, while two plain ActionModel instances are always equal.
        return ( this.getType() == that.getType() );
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With result starting at 0 this reduces to the type's hash, matching equals, which also
        // looks only at getType.
        result = 31 * result + ( getType() != null ? getType().hashCode() : 0 );
        return result;
    }

    // Round-trips the object through an in-memory Java serialization stream. It returns null if
    // any step throws, for instance when a subclass holds a non-serializable field, and it also
    // returns null for a null argument.
    public static ActionModel deepClone( ActionModel object ) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream( bos );
            oos.writeObject( object );
            ByteArrayInputStream bis = new ByteArrayInputStream( bos.toByteArray() );
            ObjectInputStream ois = new ObjectInputStream( bis );
            return ( ActionModel ) ois.readObject();
        }
        catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
}
