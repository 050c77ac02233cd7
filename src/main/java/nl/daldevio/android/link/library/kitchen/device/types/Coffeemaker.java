/*
 * Represents a coffeemaker as a KitchenDevice carrying a CoffeemakerState, stored in a field of
 * this class and reached through the overridden getState and setState. getType reports a fixed
 * gateway type, and deepClone makes an independent copy of the device and its state through Java
 * serialization.
 */
package nl.daldevio.android.link.library.kitchen.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.device.KitchenDevice;
import nl.daldevio.android.link.library.kitchen.device.state.CoffeemakerState;

public class Coffeemaker extends KitchenDevice<CoffeemakerState> {
    private CoffeemakerState state;

    /**
     * Sets nothing, leaving all fields at their defaults; the other constructor hands identifier
     * and name to KitchenDevice.
     */
    public Coffeemaker() {

    }

    public Coffeemaker(String identifier, String name) {
        super(identifier, name);
    }

    @Override
    public CoffeemakerState getState() {
        return state;
    }

    @Override
    public void setState(CoffeemakerState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // Fixed for this class and independent of the inherited type field.
        return AuthGatewayTypeEnum.Coffeemaker;
    }

    @Override
    public String toString() {
        // The type shown is the inherited field, not the value of getType(), and grants is
        // expanded element by element with Arrays.toString.
        return "Coffeemaker{" +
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
     * @param coffeemaker the coffeemaker to clone
     * @return the cloned coffeemaker
     */
    public static Coffeemaker deepClone(Coffeemaker coffeemaker) {
        // Writes the device, state included, to a byte array and reads it back as new objects; a
        // null argument comes back as null, and any failure is printed and returns null.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(coffeemaker);

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(in);
            return (Coffeemaker) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
