/*
 * Represents a cleaner integration device whose state type is CleanerStateModel and whose metadata
 * type is MetaDataModel, with a fixed device type.
 */
package nl.daldevio.android.link.library.link.device.model.integration.cleaner;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.integration.MetaDataModel;

/**
 * Cleaner model
 */
public class CleanerModel extends IntegrationDeviceModel<CleanerStateModel, MetaDataModel> implements Serializable {

    public static final String CLEANER_KEY = "cleaner";

    @Override
    public DeviceTypeEnum getType() {
            // A constant type, independent of instance data.
            return DeviceTypeEnum.Cleaner;
    }

    @Override
    public String toString() {
        // Nests super.toString() inside "CleanerModel{...}".
        return "CleanerModel{" +
               super.toString() +
               '}';
    }
}
