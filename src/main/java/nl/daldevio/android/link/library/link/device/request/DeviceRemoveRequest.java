/*
 * Deletes a device with DELETE devices/{id} and parses the reply as a DeviceRemoveResponse.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.response.DeviceRemoveResponse;

public class DeviceRemoveRequest extends LinkVersionedRequest {

    private static final int DEVICE_CONNECT_TIMEOUT = 30000;

    private int deviceId;

    public DeviceRemoveRequest(GatewayConnection connection,
                               int deviceId,
                               Response.Listener<DeviceRemoveResponse> listener,
                               Response.ErrorListener errorListener) {
        super(connection, Method.DELETE, DeviceRemoveResponse.class, "", listener, errorListener);
        this.deviceId = deviceId;
        // Retry policy built from 30000, 1 and 0.0F, a larger first value than the 5000 the edit
        // requests use.
        setRetryPolicy(new LinkJsonRequest.Policy(DEVICE_CONNECT_TIMEOUT, 1, 0.0F));
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "devices/" + deviceId;
    }
}
