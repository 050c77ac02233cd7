/*
 * GETs the details of one device from devices/{id}/details and parses them into a
 * DeviceDetailsResponse, logging the raw reply first.
 */
package nl.daldevio.android.link.library.link.device.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.response.v1.DeviceDetailsResponse;

public class DeviceDetailsRequest extends LinkVersionedRequest {

    private int deviceId;

    public DeviceDetailsRequest(GatewayConnection connection, int deviceId, Response.Listener<DeviceDetailsResponse> listener, Response.ErrorListener errorListener) {
        super(connection, Method.GET, DeviceDetailsResponse.class, "", listener, errorListener);
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        // Built from the current deviceId on each call, so id 12 gives ".../devices/12/details";
        // call setDeviceId before the request is queued.
        return super.getUrl() + "devices/" + getDeviceId() + "/details";
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    protected Response parseNetworkResponse(final NetworkResponse response) {
        // Decodes with the platform default charset only for logging; parsing still uses the
        // untouched response.
        Log.d(DeviceDetailsRequest.class.getSimpleName(), new String(response.data));
        return super.parseNetworkResponse(response);
    }
}
