/*
 * Describes a dehumidifier device: a ClimateDevice carrying a DehumidifierState in a private field
 * that callers replace through setState and read through getState. getType is pinned to
 * AuthGatewayTypeEnum.Dehumidifier, toString renders inherited fields plus state, and deepClone
 * duplicates the device through an in-memory serialization round trip.
 */
package nl.daldevio.android.link.library.climate.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.climate.device.state.DehumidifierState;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class Dehumidifier extends ClimateDevice<DehumidifierState> {

    /**
     * Stays null after construction until setState is called.
     */
    private DehumidifierState state;

    public Dehumidifier() {
    }

    public Dehumidifier(final String identifier, final String type) {
        super(identifier, type);
    }

    @Override
    public DehumidifierState getState() {
        return state;
    }

    @Override
    public void setState(final DehumidifierState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        return AuthGatewayTypeEnum.Dehumidifier;
    }

    @Override
    public String toString() {
        // grants is printed through Arrays.toString, so its elements appear instead of an array
        // identity, and a null array prints as null.
        return "Dehumidifier{" +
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
     * Serializes the device into a byte buffer and deserializes a fresh copy from it, so later
     * changes to the copy's state do not reach the original.
     */
    public static Dehumidifier deepClone(Dehumidifier dehumidifier) {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(dehumidifier);
            final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(bis);
            return (Dehumidifier) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
