/*
 * Fetches one device with GET devices/{id} and parses it as a DeviceModel, keeping the inherited
 * retry policy.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;

public class DeviceGetRequest extends LinkVersionedRequest {

    private int deviceId;

    public DeviceGetRequest(GatewayConnection connection,
                            int deviceId,
                            Response.Listener<DeviceModel> listener,
                            Response.ErrorListener errorListener) {
        super(connection, Method.GET, DeviceModel.class, "", listener, errorListener);
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        // Reads deviceId on each call, so setDeviceId must come before the request is queued to
        // target a different device.
        return super.getUrl() + "devices/" + getDeviceId();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
