/*
 * Sends a POST to a device's state endpoint carrying only a status value taken from a
 * SwitchStateStatus, and hands the parsed reply to an untyped listener.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationActionRequest extends LinkVersionedRequest {
    private static final String TAG = IntegrationActionRequest.class.getSimpleName();

    private SwitchStateStatus state;
    private int deviceId;

    public IntegrationActionRequest(GatewayConnection connection, int deviceId, SwitchStateStatus state, Response.Listener listener, Response.ErrorListener errorListener) {
        // The response class is Object and the listener is raw, so callers get no typed model
        // back.
        super(connection, Request.Method.POST, Object.class, "", listener, errorListener);
        this.state = state;
        this.deviceId = deviceId;

        setRetryPolicy(new LinkJsonRequest.Policy(500,1,0));
    }

    @Override
    public String getUrl() {
        String stateUrl = super.getUrl();
        // Uses the same path pattern as the other state requests: id 5 gives base +
        // "devices/5/state".
        stateUrl += "devices/" + deviceId + "/state";

        return stateUrl;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The body is {"status": state.getType()}; a null state throws NullPointerException,
            // which is not caught, while a JSONException is only printed and leaves the empty
            // object "{}" as the body.
            jsonObject.put("status", state.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().getBytes();
    }

    public SwitchStateStatus getState() {
        return state;
    }

    public void setState(SwitchStateStatus state) {
        this.state = state;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
