/*
 * Sends a POST to a device's state endpoint with the fixed status "stop", sharing the URL shape
 * and body format of IntegrationActionRequest but using a constant value instead of a
 * SwitchStateStatus.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StopActionRequest extends LinkVersionedRequest {
    private static final String TAG = StopActionRequest.class.getSimpleName();

    private int deviceId;

    private static final String STOP_ACTION = "stop";

    public StopActionRequest(GatewayConnection connection, int deviceId, Response.Listener listener, Response.ErrorListener errorListener) {
        // No retry policy is set here, so whatever the superclass sets stays in effect, unlike the
        // 500-based policy of the other state requests.
        super(connection, Request.Method.POST, Object.class, "", listener, errorListener);
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Id 9 gives base + "devices/9/state".
        url += "devices/" + deviceId + "/state";
        return url;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The body is {"status":"stop"}; a JSONException is only printed, which would leave
            // "{}" as the body.
            jsonObject.put("status", STOP_ACTION);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().getBytes();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
