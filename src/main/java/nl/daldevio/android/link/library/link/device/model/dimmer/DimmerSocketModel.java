/*
 * Models a dimmer socket device that Jackson fills from JSON, using DimmerSocketStateModel as its
 * state. Its type is fixed to HWDimmer and it reports that it can be preventive.
 */
package nl.daldevio.android.link.library.link.device.model.dimmer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * The "type" property in the data carries the type id and stays visible; without an id Jackson
 * uses this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(defaultImpl = DimmerSocketModel.class, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME, visible = true)
public class DimmerSocketModel extends DeviceModel<DimmerSocketStateModel> implements Serializable {
    public static final String DIMMER_SOCKET_KEY = "hw_dimmer";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.HWDimmer;
    }

    @Override
    public String toString() {
        // The optical entry shows the value of isAlarmLight.
        return "DimmerSocketModel{" +
                "id=" + getId() +
                ", state=" + state +
                ", optical=" + isAlarmLight() +
                ", preventive=" + isPreventive() +
                '}';
    }

    @Override
    public boolean canBePreventive() {
        return true;
    }
}
