/*
 * Represents a kettle as a KitchenDevice carrying a KettleState, stored in a field of this class
 * and exposed through the overridden getState and setState. getType reports a fixed gateway type,
 * and deepClone gives back an independent copy of the device and its state through a Java
 * serialization round trip.
 */
package nl.daldevio.android.link.library.kitchen.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.device.KitchenDevice;
import nl.daldevio.android.link.library.kitchen.device.state.KettleState;

public class Kettle extends KitchenDevice<KettleState> {
    private KettleState state;

    /**
     * Leaves identifier, name and state unset; the two-argument constructor passes identifier and
     * name to the superclass.
     */
    public Kettle() {

    }

    public Kettle(String identifier, String name) {
        super(identifier, name);
    }

    @Override
    public KettleState getState() {
        return state;
    }

    @Override
    public void setState(KettleState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // Constant for every kettle, separate from whatever the inherited type field holds.
        return AuthGatewayTypeEnum.Kettle;
    }

    @Override
    public String toString() {
        // Prints the inherited type field rather than getType(), and uses Arrays.toString so the
        // grants elements are shown.
        return "Kettle{" +
                "identifier='" + identifier + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", reachable=" + reachable +
                ", state=" + state +
                ", grants=" + Arrays.toString(grants) +
                ", endpoint='" + endpoint + '\'' +
                ", access=" + access +
                '}';
    }

    /**
     * Clones by serializing to a output stream and creating new object of ObjectInputStream
     * @param kettle the kettle to clone
     * @return the cloned kettle
     */
    public static Kettle deepClone(Kettle kettle) {
        // The kettle and its state are serialized together and read back as new objects; any
        // exception is printed and null is returned, as it also is for a null argument.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(kettle);

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(in);
            return (Kettle) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
