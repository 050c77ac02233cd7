/*
 * Represents an Alexa integration device that only fixes its device type and wraps the inherited
 * string form.
 */
package nl.daldevio.android.link.library.link.device.model.integration.alexa;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;

/**
 * Implmentation for an Alexa device
 */
public class AlexaModel extends IntegrationDeviceModel implements Serializable {

    public static final String ALEXA_KEY = "alexa";

    @Override
    public DeviceTypeEnum getType() {
        // A constant type, independent of instance data.
        return DeviceTypeEnum.Alexa;
    }

    @Override
    public String toString() {
        // Nests super.toString() inside "AlexaModel{...}".
        return "AlexaModel{" +
               super.toString() +
               '}';
    }
}
