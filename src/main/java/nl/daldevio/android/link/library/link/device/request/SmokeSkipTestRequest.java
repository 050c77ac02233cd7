/*
 * Sends a POST to a device's configure endpoint with the fixed command "skiptest" and expects no
 * response body, signalled by Void as the response type.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SmokeSkipTestRequest extends LinkVersionedRequest {
    private int deviceId;

    public SmokeSkipTestRequest(GatewayConnection connection, int deviceId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, Void.class, "", listener, errorListener);
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Reads the id through getDeviceId when the URL is built, so setDeviceId before dispatch
        // changes the target; id 4 gives base + "devices/4/configure".
        url += "devices/" + getDeviceId() + "/configure";
        return url;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("command", "skiptest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Prints the body to standard output on every call, so it appears each time the body is
        // built, not just once per request.
        System.out.println("Sending requestBody: " + jsonObject.toString());

        return jsonObject.toString().getBytes();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
