/*
 * Represents an air conditioner whose AirconditionerState lives in a private field, exposed
 * through the overridden getState and setState. getType reports a fixed AuthGatewayTypeEnum value,
 * and toString lists the inherited device fields with the state. deepClone copies a whole device
 * by writing it out with Java serialization and reading it back.
 */
package nl.daldevio.android.link.library.climate.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.climate.device.state.AirconditionerState;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class Airconditioner extends ClimateDevice<AirconditionerState> {

    /**
     * Null after either constructor until setState runs, in which case toString prints state=null.
     */
    private AirconditionerState state;

    public Airconditioner() {
    }

    public Airconditioner(final String identifier, final String type) {
        super(identifier, type);
    }

    @Override
    public AirconditionerState getState() {
        return state;
    }

    @Override
    public void setState(final AirconditionerState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // Fixed for this class, independent of the type string passed to the two-argument
        // constructor.
        return AuthGatewayTypeEnum.Airconditioner;
    }

    @Override
    public String toString() {
        return "Airconditioner{" +
                "identifier='" + identifier + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", reachable=" + reachable +
                ", model=" + model +
                ", version=" + version +
                ", state=" + state +
                ", grants=" + Arrays.toString(grants) +
                ", endpoint='" + endpoint + '\'' +
                ", access=" + access +
                '}';
    }

    /**
     * Produces a new object graph that shares no references with the input, because every
     * reachable serializable field is rebuilt from the bytes. A null argument is written and read
     * back as null.
     */
    public static Airconditioner deepClone(Airconditioner airconditioner) {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(airconditioner);
            final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(bis);
            return (Airconditioner) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
