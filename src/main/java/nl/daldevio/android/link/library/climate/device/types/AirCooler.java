/*
 * Models an air cooler as a ClimateDevice whose AirCoolerState sits in its own private field and
 * is read and replaced through getState and setState. getType always answers
 * AuthGatewayTypeEnum.AirCooler, toString prints the inherited device fields together with the
 * state, and deepClone hands the copying to CloneUtil.
 */
package nl.daldevio.android.link.library.climate.device.types;

import java.util.Arrays;

import nl.daldevio.android.link.library.base.util.CloneUtil;
import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.climate.device.state.AirCoolerState;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class AirCooler extends ClimateDevice<AirCoolerState> {

    /**
     * Holds null after either constructor until setState assigns it, and getState returns whatever
     * reference is stored here.
     */
    private AirCoolerState state;

    public AirCooler() {
    }

    public AirCooler(final String identifier, final String type) {
        super(identifier, type);
    }

    @Override
    public AirCoolerState getState() {
        return state;
    }

    @Override
    public void setState(final AirCoolerState state) {
        this.state = state;
    }

    @Override
    public AuthGatewayTypeEnum getType() {
        // Returns this constant whatever type string was given to the two-argument constructor.
        return AuthGatewayTypeEnum.AirCooler;
    }

    @Override
    public String toString() {
        return "AirCooler{" +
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
     * Unlike the other device types in this package, this class does not stream the device itself;
     * it returns what CloneUtil's companion object produces for the given device.
     */
    public static AirCooler deepClone(AirCooler deviceToClone) {
        return CloneUtil.Companion.deepClone(deviceToClone);
    }
}
