/*
 * Device model for an assistant integration that adds no fields of its own. It only reports its
 * fixed device type and wraps the base class string in its own label, leaving all data to
 * IntegrationDeviceModel.
 */
package nl.daldevio.android.link.library.link.device.model.integration.google;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;

public class GoogleAssistantModel extends IntegrationDeviceModel implements Serializable {

    public static final String GOOGLE_ASSISTANT_KEY = "google_assistant";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.GoogleAssistant;
    }

    @Override
    public String toString() {
        return "GoogleAssistantModel{" +
                super.toString() +
                '}';
    }
}
