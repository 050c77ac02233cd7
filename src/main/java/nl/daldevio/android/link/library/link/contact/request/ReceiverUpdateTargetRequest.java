/*
 * Replaces a receiver's push token by POSTing {"target": token} to receivers/update. The receiver
 * is picked by the persistent_id query parameter rather than by numeric id. The base request is
 * given ReceiverPushRegisterResponse.class, while the listener is typed Object.
 */
package nl.daldevio.android.link.library.link.contact.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.response.ReceiverPushRegisterResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverUpdateTargetRequest extends LinkVersionedRequest<Object> {

    //The GCM token
    private String gcmToken;
    private String persistentId;

    public ReceiverUpdateTargetRequest(final GatewayConnection gatewayConnection, String gcmToken, String persistentId, final Listener<Object> listener, final ErrorListener errorListener) {
        super(gatewayConnection, Method.POST, ReceiverPushRegisterResponse.class, "", listener, errorListener);
        this.gcmToken = gcmToken;
        this.persistentId = persistentId;
    }

    @Override
    public byte[] getBody() {
        final JSONObject jsonBody = new JSONObject();
        try {
            // Only the token goes in the body; persistentId travels in the URL instead.
            jsonBody.put("target", gcmToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString().getBytes();
    }

    @Override public String getUrl() {
        // The value is appended as given, with no encoding; a null persistentId becomes the
        // literal text null.
        return super.getUrl() + "receivers/update?" + "persistent_id=" + persistentId;
    }
}
