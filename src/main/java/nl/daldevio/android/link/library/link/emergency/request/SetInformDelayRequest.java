/*
 * Changes the emergency inform-delay setting by POSTing a JSON body to the "emergency/" path that
 * GetInformDelayRequest reads, and takes the reply as a plain Object.
 */
package nl.daldevio.android.link.library.link.emergency.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.emergency.model.InformDelayEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInformDelayRequest extends LinkVersionedRequest {
    /**
     * Must be non-null, because getBody dereferences it when the request body is built rather than
     * in the constructor.
     */
    private InformDelayEnum delay;

    public SetInformDelayRequest(GatewayConnection connection, InformDelayEnum delay, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, Object.class, null, listener, errorListener);
        this.delay = delay;
    }

    @Override
    public byte[] getBody() {
        JSONObject object = new JSONObject();
        try{
            // Sends the wire key, for example {"handling":"delayed_send"} for AfterTwoMinutes; if
            // put throws, the exception is only printed and the body is {}.
            object.put("handling", delay.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString().getBytes();
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        url += "emergency/";
        return url;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Emergency request failed";
    }
}
