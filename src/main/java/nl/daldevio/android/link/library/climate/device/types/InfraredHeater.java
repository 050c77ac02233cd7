/*
 * Represents an infrared heater as a ClimateDevice with an InfraredHeaterState held in a private
 * field, read and written through getState and setState. Two static fields hold a temperature
 * range shared by every instance and excluded from Jackson output. getType gives a fixed
 * AuthGatewayTypeEnum value, toString prints inherited fields plus the state, and deepClone copies
 * by Java serialization.
 */
package nl.daldevio.android.link.library.climate.device.types;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.climate.device.state.InfraredHeaterState;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class InfraredHeater extends ClimateDevice<InfraredHeaterState> {

    /**
     * Static and public, so a write here changes the value seen by every InfraredHeater; Java
     * serialization skips static fields, so deepClone neither copies nor resets it.
     */
    @JsonIgnore
    public static Integer temperatureRangeStart = 0;

    /**
     * Upper bound of the shared range, set to 37 alongside the start value of 0; like the start
     * value, it belongs to the class rather than to any instance.
     */
    @JsonIgnore
    public static Integer temperatureRangeEnd = 37;

    /**
     * Null until setState is called after either constructor.
     */
    private InfraredHeaterState state;

    public InfraredHeater() {
    }

    public InfraredHeater(final String identifier, final String type) {
        super(identifier, type);
    }

    @Override
    public InfraredHeaterState getState() {
        return state;
    }

    @Override
    public void setState(final InfraredHeaterState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        return AuthGatewayTypeEnum.InfraredHeater;
    }

    @Override
    public String toString() {
        return "InfraredHeater{" +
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
     * Serializes the heater and reads back a fresh instance; the static range values are not part
     * of the copied bytes.
     */
    public static InfraredHeater deepClone(final InfraredHeater heater) {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(heater);
            final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(bis);
            return (InfraredHeater) ois.readObject();
        } catch (Exception e) {
            // Any exception is printed and null is returned, so the caller cannot tell a failed
            // copy from a null input.
            e.printStackTrace();
            return null;
        }
    }
}
