/*
 * Sends a POST to a device's state endpoint with a status taken from a SwitchStateStatus, and
 * parses the reply as either a SwitchStateModel or a HueSwitchModel. The two constructors erase to
 * the same listener type, so Java tells them apart by the order of the state and deviceId
 * parameters, and that order is what selects the response model.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.hueswitch.HueSwitchModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchActionRequest extends LinkVersionedRequest {

    private static final String TAG = SwitchActionRequest.class.getSimpleName();

    private SwitchStateStatus state;
    private int deviceId;

    public SwitchActionRequest(GatewayConnection connection, SwitchStateStatus state, int deviceId, Response.Listener<SwitchStateModel> listener, Response.ErrorListener errorListener) {
        // Responses are parsed as SwitchStateModel, the type the listener is declared for.
        super(connection, Request.Method.POST, SwitchStateModel.class, "", listener, errorListener);
        this.state = state;
        this.deviceId = deviceId;

    }

    /**
     * Putting deviceId before state selects this overload, which parses replies as HueSwitchModel;
     * neither constructor sets a retry policy, so the superclass's stays in effect.
     */
    public SwitchActionRequest(GatewayConnection connection, int deviceId, SwitchStateStatus state, Response.Listener<HueSwitchModel> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, HueSwitchModel.class, "", listener, errorListener);
        this.state = state;
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        String stateUrl = super.getUrl();
        // Id 2 gives base + "devices/2/state".
        stateUrl += "devices/" + deviceId + "/state";

        return stateUrl;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The body is {"status": state.getType()}; a null state throws NullPointerException,
            // while a JSONException is only printed and leaves "{}" as the body.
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
