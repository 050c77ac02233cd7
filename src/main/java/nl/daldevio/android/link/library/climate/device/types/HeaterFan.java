/*
 * Describes a combined heater and fan: a ClimateDevice whose HeaterFanState is kept in a private
 * field behind getState and setState. getType is fixed to AuthGatewayTypeEnum.HeaterFan, toString
 * shows the inherited device fields plus the state, and deepClone copies a device by serializing
 * it to a byte array and deserializing it.
 */
package nl.daldevio.android.link.library.climate.device.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.climate.device.state.HeaterFanState;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class HeaterFan extends ClimateDevice<HeaterFanState> {

    /**
     * Null after construction until setState is called.
     */
    private HeaterFanState state;

    public HeaterFan() {
    }

    public HeaterFan(final String identifier, final String type) {
        super(identifier, type);
    }

    @Override
    public HeaterFanState getState() {
        return state;
    }

    @Override
    public void setState(final HeaterFanState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // The reported type never varies with the type string given to the two-argument
        // constructor.
        return AuthGatewayTypeEnum.HeaterFan;
    }

    @Override
    public String toString() {
        return "HeaterFan{" +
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
     * Builds a copy that shares no mutable objects with the input by round-tripping it through
     * object streams; a null argument yields null.
     */
    public static HeaterFan deepClone(HeaterFan fan) {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(fan);
            final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(bis);
            return (HeaterFan) ois.readObject();
        } catch (Exception e) {
            // Errors such as a reachable field whose class is not Serializable are printed and
            // converted into a null return.
            e.printStackTrace();
            return null;
        }
    }

}
