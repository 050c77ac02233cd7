/*
 * Models an energy switch as a DeviceModel whose state is an EnergySwitchStateModel, with a fixed
 * device type and preventive support turned on. For Jackson, unknown JSON properties are skipped
 * and the subtype comes from the existing "type" property, with this class as the fallback.
 * Because visible is true, that property also stays readable by the bean.
 */
package nl.daldevio.android.link.library.link.device.model.energy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * Class that represents the energy switch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = EnergySwitchModel.class,
    visible = true)
public class EnergySwitchModel extends DeviceModel<EnergySwitchStateModel> implements
                                                                          Serializable {

    /**
     * Key
     */
    public static final String ENERGY_SWITCH_KEY = "hw_energy_switch";

    /**
     * Returns a constant, so the result does not depend on any instance data.
     */
    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.HWEnergySwitch;
    }


    /**
     * Unconditionally true, so every energy switch counts as able to be preventive.
     */
    @Override
    public boolean canBePreventive() {
        return true;
    }


    @Override
    public String toString() {
        // The "optical" label prints isAlarmLight(), and a null state prints as "null" through
        // String.valueOf.
        return "EnergySwitchModel{" +
               "id=" + getId() +
               ", state=" + String.valueOf(state) +
               ", optical=" + isAlarmLight() +
               ", coKillSwitch=" + isCoKillSwitch() +
               ", preventive=" + isPreventive() +
               '}';
    }
}
