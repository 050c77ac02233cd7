/*
 * Empty serializable marker type for a device-type connect response.
 */
package nl.daldevio.android.link.library.link.device.response;

import java.io.Serializable;

public class DeviceTypeConnectResponse implements Serializable {
}
