/*
 * Fetches the details of one device with a GET to its details endpoint and parses the reply as
 * DeviceDetailsResponseV3.
 */
package nl.daldevio.android.link.library.link.device.request.v3;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.response.v3.DeviceDetailsResponseV3;

public class DeviceDetailsRequest extends LinkVersionedRequest {
    private int deviceId;


    public DeviceDetailsRequest(GatewayConnection connection, int deviceId, Response.Listener<DeviceDetailsResponseV3> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, DeviceDetailsResponseV3.class, "", listener, errorListener);
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // The id is read through getDeviceId when the URL is built; id 6 gives base +
        // "devices/6/details". No retry policy is set, so the superclass's applies.
        url += "devices/" + getDeviceId() + "/details";
        return url;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
