/*
 * POST request that sets the gateway preset. It sends one JSON field, "preset", holding the enum's
 * wire string, to the same "/preset" suffix that the get request uses.
 */
package nl.daldevio.android.link.library.link.preset.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkPresetSetRequest extends LinkVersionedRequest<HandshakeModel> {

    private LinkPresetEnum preset;

    public LinkPresetSetRequest(GatewayConnection connection, LinkPresetEnum preset, Response.Listener listener, Response.ErrorListener errorListener) {
        // Object.class is given as the response class, and the listener is raw, so its callback
        // argument is not checked against HandshakeModel.
        super(connection, Method.POST, Object.class, "preset", listener, errorListener);
        this.preset = preset;
    }

    @Override
    public byte[] getBody() {

        JSONObject requestBody = new JSONObject();

        try {
            // With a null preset the body is just {}. With sleep it is {"preset":"sleep"}.
            if (preset != null) {
                requestBody.put("preset", preset.getTypeString());
            }
        } catch (JSONException e) {
            // On failure the stack trace is printed and whatever is in the body so far is sent.
            e.printStackTrace();
        }

        // Encoded with the platform default charset.
        return requestBody.toString().getBytes();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/preset";
    }
}
