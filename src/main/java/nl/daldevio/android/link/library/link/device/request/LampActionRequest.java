/*
 * Sends a POST that sets the state of one LED lamp and parses the reply as either a single-channel
 * or a multi-channel light model, depending on which constructor built it. Both constructors store
 * their state in one field typed LedSingleChStateModel, so the multi-channel state must be
 * assignable to it, and getBody serializes whichever object is stored.
 */
package nl.daldevio.android.link.library.link.device.request;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.led.base.LedMultiChLightModel;
import nl.daldevio.android.link.library.link.device.model.led.base.LedSingleChLightModel;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedMultiChStateModel;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedSingleChStateModel;

public class LampActionRequest extends LinkVersionedRequest {

    private static final String TAG = LampActionRequest.class.getSimpleName();

    private LedSingleChStateModel state;
    private int ledId;

    public LampActionRequest(GatewayConnection connection, Response.Listener<LedSingleChLightModel> listener, int ledId, LedSingleChStateModel state, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, LedSingleChLightModel.class, "", listener, errorListener);
        this.state = state;
        this.ledId = ledId;
        setRetryPolicy(new LinkJsonRequest.Policy(500, 1, 0));
        // Logging calls the overridden getBody, which reads state, so it must stay after the
        // assignment above or it would throw NullPointerException; the body is therefore
        // serialized once here and again when the request is sent.
        Log.d(TAG, "body for request = " + new String(getBody()));
    }

    /**
     * Has the same parameter order as the single-channel constructor, so Java picks between the
     * two by the static type of state; this one parses the reply as LedMultiChLightModel.
     */
    public LampActionRequest(GatewayConnection connection, Response.Listener<LedMultiChLightModel> listener, int ledId, LedMultiChStateModel state, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, LedMultiChLightModel.class, "", listener, errorListener);
        this.state = state;
        this.ledId = ledId;
        setRetryPolicy(new LinkJsonRequest.Policy(500, 1, 0));
        Log.d(TAG, "body for request = " + new String(getBody()));
    }

    @Override
    public String getUrl() {
        String stateUrl = super.getUrl();
        // For ledId 3 the path becomes base + "devices/3/state".
        stateUrl += "devices/" + ledId + "/state";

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
        return getState().toJSONObject().toString().getBytes();
    }

    public LedSingleChStateModel getState() {
        return state;
    }

    /**
     * Takes a multi-channel state and stores it in the same field getState returns; calling it
     * before dispatch changes the body that is sent.
     */
    public void setState(LedMultiChStateModel state) {
        this.state = state;
    }

    public int getLedId() {
        return ledId;
    }

    public void setLedId(int ledId) {
        this.ledId = ledId;
    }
}
