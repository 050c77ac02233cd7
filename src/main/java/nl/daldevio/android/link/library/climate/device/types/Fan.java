/*
 * Represents a fan as a ClimateDevice whose FanState is kept in a private field and exchanged
 * through getState and setState. getType always gives AuthGatewayTypeEnum.Fan, toString prints the
 * inherited device fields and the state, and deepClone builds an independent copy by serializing
 * the fan to bytes and reading it back.
 */
package nl.daldevio.android.link.library.climate.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.climate.device.state.FanState;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class Fan extends ClimateDevice<FanState> {

    private FanState state;

    public Fan() {
    }

    public Fan(final String identifier, final String type) {
        super(identifier, type);
    }

    @Override
    public FanState getState() {
        return state;
    }

    @Override
    public void setState(final FanState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // Constant for every Fan, regardless of the type string handed to the constructor.
        return AuthGatewayTypeEnum.Fan;
    }

    @Override
    public String toString() {
        return "Fan{" +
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
     * Requires the fan and every object it reaches through non-transient fields to be
     * Serializable; a null fan comes back as null.
     */
    public static Fan deepClone(Fan fan) {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(fan);
            // The input stream reads from a byte array copied out of bos after the object has been
            // written, so the read sees the complete serialized form.
            final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(bis);
            return (Fan) ois.readObject();
        } catch (Exception e) {
            // Failures are only printed, and the null return is the sole signal a caller gets.
            e.printStackTrace();
            return null;
        }
    }

}
