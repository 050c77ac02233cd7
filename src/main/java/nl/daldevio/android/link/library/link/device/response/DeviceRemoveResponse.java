/*
 * Body-less response for removing a device; any JSON fields are ignored.
 */
package nl.daldevio.android.link.library.link.device.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceRemoveResponse {
}
