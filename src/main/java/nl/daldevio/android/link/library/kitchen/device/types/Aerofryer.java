/*
 * Represents an aerofryer as a KitchenDevice whose state is an AerofryerState, kept in a field of
 * this class and exposed through the overridden getState and setState. getType reports a fixed
 * gateway type, and deepClone copies the device, including its state, by a Java serialization
 * round trip.
 */
package nl.daldevio.android.link.library.kitchen.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.device.KitchenDevice;
import nl.daldevio.android.link.library.kitchen.device.state.AerofryerState;

public class Aerofryer extends KitchenDevice<AerofryerState> {
    private AerofryerState state;

    /**
     * Leaves every field at its default; the two-argument form passes identifier and name to the
     * superclass.
     */
    public Aerofryer() {

    }

    public Aerofryer(String identifier, String name) {
        super(identifier, name);
    }

    @Override
    public AerofryerState getState() {
        return state;
    }

    @Override
    public void setState(AerofryerState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // Always returns the same constant, whatever the inherited type field holds.
        return AuthGatewayTypeEnum.Aerofryer;
    }

    @Override
    public String toString() {
        // Prints the inherited type field rather than getType(), and shows grants through
        // Arrays.toString so the array's elements appear instead of its identity.
        return "Aerofryer{" +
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
     * @param aerofryer the aerofryer to clone
     * @return the cloned aerofryer
     */
    public static Aerofryer deepClone(Aerofryer aerofryer) {
        // The state field is serialized with the device, so the copy gets its own state object; a
        // null argument comes back as null, and any exception is printed and turned into a null
        // result.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(aerofryer);

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(in);
            return (Aerofryer) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
