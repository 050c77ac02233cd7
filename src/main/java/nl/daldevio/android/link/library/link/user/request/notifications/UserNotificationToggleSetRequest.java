/*
 * Base for requests that switch one user notification setting on or off. Subclasses supply only
 * the JSON key. getBody pairs that key with the flag from the constructor, and getUrl targets the
 * "users" path under the versioned root, sent as PUT.
 */
package nl.daldevio.android.link.library.link.user.request.notifications;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserNotificationToggleSetRequest extends LinkVersionedRequest<HandshakeModel> {

    protected boolean notificationEnabled;

    public UserNotificationToggleSetRequest(GatewayConnection connection, boolean enabled, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.PUT, Object.class, "", listener, errorListener);
        notificationEnabled = enabled;
    }

    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put(getNotificationKey(), notificationEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return body.toString().getBytes();
    }

    @Override
    public String getUrl() {
        String root = super.getUrl();
        return root + "users";
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: User request failed";
    }

    public abstract String getNotificationKey();
}
