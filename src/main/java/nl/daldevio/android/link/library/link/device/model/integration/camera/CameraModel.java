/*
 * Represents a camera integration device that only fixes its device type and wraps the inherited
 * string form.
 */
package nl.daldevio.android.link.library.link.device.model.integration.camera;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;

/**
 * Implmentation for an Camera device
 */
public class CameraModel extends IntegrationDeviceModel implements Serializable {

    public static final String CAMERA_KEY = "camera";

    @Override
    public DeviceTypeEnum getType() {
        // A constant type, independent of instance data.
        return DeviceTypeEnum.Camera;
    }

    @Override
    public String toString() {
        // Nests super.toString() inside "CameraModel{...}".
        return "CameraModel{" +
               super.toString() +
               '}';
    }
}
