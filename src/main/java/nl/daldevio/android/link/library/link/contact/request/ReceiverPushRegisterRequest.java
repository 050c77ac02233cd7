/*
 * Registers a device for push by POSTing its name, token and persistent id to receivers. The type
 * is always AndroidGcm, and the listener receives a ReceiverPushRegisterResponse.
 */
package nl.daldevio.android.link.library.link.contact.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.response.ReceiverPushRegisterResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverPushRegisterRequest extends LinkVersionedRequest<ReceiverPushRegisterResponse> {

    //The GCM token
    private String gcmToken;
    //The receiver name
    private String receiverName;
    /**
     * Sent as persistent_id; ReceiverUpdateTargetRequest passes a value under the same name in its
     * query string.
     */
    private String persistentId;

    public ReceiverPushRegisterRequest(final GatewayConnection gatewayConnection, final String receiverName, final String gcmToken, String persistentId, final Listener<ReceiverPushRegisterResponse> listener, final ErrorListener errorListener) {
        super(gatewayConnection, Method.POST, ReceiverPushRegisterResponse.class, "receivers", listener, errorListener);
        this.gcmToken = gcmToken;
        this.receiverName = receiverName;
        this.persistentId = persistentId;
    }

    /**
     * Unlike ReceiverEditRequest, every key is put without a null check. org.json's put with a
     * null value removes the key, so a null argument leaves that key out.
     */
    @Override public byte[] getBody() {
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("name", receiverName);
            jsonBody.put("type", "AndroidGcm");
            jsonBody.put("target", gcmToken);
            jsonBody.put("persistent_id", persistentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString().getBytes();
    }

    /**
     * No id in the path, unlike the edit, get and remove requests.
     */
    @Override public String getUrl() {
        return super.getUrl() + "receivers";
    }

}
