/*
 * Device model for a wall switch that carries WallSwitchStateModel state and always reports
 * DeviceTypeEnum.WallSwitch as its type.
 */
package nl.daldevio.android.link.library.link.device.model.wallswitch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * Jackson reads the type id from the existing "type" property and leaves it visible to the bean;
 * defaultImpl still deserializes into this class when that id is missing or unmatched, and unknown
 * fields are skipped.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, defaultImpl = WallSwitchModel.class, property = "type", visible = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WallSwitchModel extends DeviceModel<WallSwitchStateModel> implements Serializable {

    public static final String WALL_SWITCH_KEY = "hw_switch_button";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.WallSwitch;
    }
}
