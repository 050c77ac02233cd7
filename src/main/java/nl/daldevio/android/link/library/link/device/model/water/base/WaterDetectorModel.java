/*
 * Device model for a leak detector whose state is a WaterStateModel; its type is fixed at
 * DeviceTypeEnum.SWLeakDetector.
 */
package nl.daldevio.android.link.library.link.device.model.water.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * Jackson takes the type id from the existing "type" field, keeps it visible to the bean, and
 * falls back to this class when the id is missing or not mapped.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
        defaultImpl = WaterDetectorModel.class, property = "type", visible = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaterDetectorModel extends DeviceModel<WaterStateModel> implements Serializable {

    public static final String WATER_DETECTOR_KEY = "sw_leak_detector";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SWLeakDetector;
    }

}
