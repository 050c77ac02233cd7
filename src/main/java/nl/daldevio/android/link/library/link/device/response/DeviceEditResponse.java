/*
 * Response model for a device edit. It carries the fields inherited from DeviceState plus the
 * edited device, and skips unknown JSON properties.
 */
package nl.daldevio.android.link.library.link.device.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceState;

/**
 * Unknown properties are ignored, so extra server fields do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceEditResponse extends DeviceState {
    public DeviceModel device;
}
