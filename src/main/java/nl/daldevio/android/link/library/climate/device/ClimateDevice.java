/*
 * Models a climate device on top of the gateway token model. It adds a reachability flag, a state
 * object typed by T, and model and version strings. The reachable field has two pairs of
 * accessors: isReachable/setReachable for Java callers, and isOnline/setOnline under the JSON key
 * "online". Both pairs read and write the same value. equals and hashCode start from the parent's
 * result and then fold in the four added fields, so the two stay consistent. deepClone copies a
 * device through Java serialization in memory.
 */
package nl.daldevio.android.link.library.climate.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTokenModel;

/**
 * Class to connect the <code>{@link AuthGatewayTokenModel}</code> of the HWL system to this data structure.
 */
public class ClimateDevice<T extends ClimateState> extends AuthGatewayTokenModel {

    /**
     * Null means reachability is not known; deviceIsReachable turns that into false.
     */
    protected Boolean   reachable;  /* The value for this android API value is unfortunately "online", not "reachable" */
    /**
     * Typed by T, so a subclass gets its own state class back from getState without a cast.
     */
    protected T         state;

    protected String    model;
    protected String    version;

    public ClimateDevice() {}

    /**
     * Sets only the inherited identifier and name; reachability, state, model and version stay
     * null until they are set.
     */
    public ClimateDevice(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    // ~~ getters and setters

    public Boolean isReachable() {
        return reachable;
    }

    public void setReachable(Boolean reachable) {
        this.reachable = reachable;
    }

    @JsonIgnore
    public boolean deviceIsReachable() {
        // Null-safe unboxing: a missing value counts as unreachable instead of throwing a
        // NullPointerException.
        return isReachable() != null && isReachable();
    }

    public T getState() {
        return state;
    }

    public void setState(T state) {
        this.state = state;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // ~~ Android API "online" support

    @JsonProperty("online")
    public Boolean isOnline() {
        return this.reachable;
    }

    /**
     * Both online accessors go straight to the reachable field, so the JSON "online" value and the
     * Java reachable flag can never disagree.
     */
    @JsonProperty("online")
    public void setOnline(Boolean value) {
        this.reachable = value;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets a subclass instance equal a plain ClimateDevice when the
        // compared fields match.
        if (!(o instanceof ClimateDevice)) return false;
        if (!super.equals(o)) return false;

        ClimateDevice that = (ClimateDevice) o;

        // Each field comparison treats two nulls as equal, and a null against a non-null as
        // unequal.
        if (isReachable() != null ? !isReachable().equals(that.isReachable()) : that.isReachable() != null)
            return false;
        if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null)
            return false;
        if (getModel() != null ? !getModel().equals(that.getModel()) : that.getModel() != null)
            return false;
        return getVersion() != null ? getVersion().equals(that.getVersion()) : that.getVersion() == null;

    }

    @Override
    public int hashCode() {
        // Starts from the parent hash so the inherited fields take part, matching the super.equals
        // call in equals.
        int result = super.hashCode();
        result = 31 * result + (isReachable() != null ? isReachable().hashCode() : 0);
        result = 31 * result + (getState() != null ? getState().hashCode() : 0);
        result = 31 * result + (getModel() != null ? getModel().hashCode() : 0);
        result = 31 * result + (getVersion() != null ? getVersion().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the inherited identifier, type and name with the local fields; the state is
        // printed through its own toString.
        return "ClimateDevice{" +
                "identifier='" + identifier + "'" +
                ", type=" + type +
                ", name='" + name + "'" +
                ", reachable=" + reachable +
                ", state=" + state +
                ", model=" + model +
                ", version=" + version +
                '}';
    }

    /**
     * Writes the device to a byte array and reads it back, so mutable parts such as the state come
     * back as new objects rather than shared references.
     */
    public static ClimateDevice deepClone(ClimateDevice climateDevice) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
            ObjectOutputStream oos = new ObjectOutputStream( bos ) ;
            oos.writeObject( climateDevice ) ;
            ByteArrayInputStream bin = new ByteArrayInputStream( bos.toByteArray() ) ;
            ObjectInputStream ois = new ObjectInputStream( bin ) ;
            return (ClimateDevice) ois.readObject();

        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
