/*
 * Models a thermometer device whose state is a ThermoStateModel. Jackson resolves the subtype from
 * the existing, visible "type" property, defaults to this class, and ignores unknown fields.
 */
package nl.daldevio.android.link.library.link.device.model.thermo.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = ThermometerModel.class,
        visible = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThermometerModel extends DeviceModel<ThermoStateModel> implements Serializable {

    public static final String THERMOMETER_KEY = "hw_thermometer";

    @Override
    public DeviceTypeEnum getType() {
        // Always reports the thermometer type, whatever value the JSON "type" field held.
        return DeviceTypeEnum.Thermometer;
    }
}
