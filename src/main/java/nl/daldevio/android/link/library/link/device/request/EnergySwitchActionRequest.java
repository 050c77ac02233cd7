/*
 * Sends a POST that sets the state of one energy switch, addressed by its numeric id, and parses
 * the reply as an EnergySwitchModel for the listener. The URL path is built from the id in getUrl
 * and the JSON body is serialized from the state model in getBody, so both read the fields at the
 * moment the request is sent.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchModel;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchStateModel;

public class EnergySwitchActionRequest extends LinkVersionedRequest {

    private EnergySwitchStateModel state;
    private int energySwitchId;

    public EnergySwitchActionRequest(GatewayConnection connection, int energySwitchId, EnergySwitchStateModel state, Response.Listener<EnergySwitchModel> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, EnergySwitchModel.class, "", listener, errorListener);
        this.state = state;
        this.energySwitchId = energySwitchId;

        // Replaces the retry policy set by the superclass with LinkJsonRequest.Policy(500, 1, 0),
        // the same values LampActionRequest and IntegrationActionRequest use.
        setRetryPolicy(new LinkJsonRequest.Policy(500, 1, 0));
    }

    @Override
    public String getUrl() {
        String stateUrl = super.getUrl();
        // The path is appended with no leading slash, so it relies on the base URL ending in one;
        // for id 12 this yields base + "devices/12/state".
        stateUrl += "devices/" + energySwitchId + "/state";

        return stateUrl;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Device state failed";
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public byte[] getBody() {
        // Serializes the state through its toJSONObject, so a null state throws
        // NullPointerException here; getBytes uses the platform default charset, which is UTF-8 on
        // Android.
        return getState().toJSONObject().toString().getBytes();
    }

    public EnergySwitchStateModel getState() {
        return state;
    }

    public void setState(EnergySwitchStateModel state) {
        this.state = state;
    }

    public int getEnergySwitchId() {
        return energySwitchId;
    }

    public void setEnergySwitchId(int energySwitchId) {
        this.energySwitchId = energySwitchId;
    }
}
