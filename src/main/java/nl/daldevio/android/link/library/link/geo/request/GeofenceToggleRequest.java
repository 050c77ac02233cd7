/*
 * Sends a PUT to the users endpoint that turns geofencing on or off for one device, identified by
 * its persistent id, and expects the updated user back.
 */
package nl.daldevio.android.link.library.link.geo.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceToggleRequest extends LinkVersionedRequest<User> {

    private boolean geofenceEnabled;
    private String deviceId;

    public GeofenceToggleRequest(GatewayConnection gatewayConnection, String deviceId, boolean geofenceEnabled, Response.Listener<User> listener, Response.ErrorListener errorListener) {
        // The reply is the updated user. The "" body is replaced by the getBody override.
        super(gatewayConnection, Method.PUT, User.class, "", listener, errorListener);

        this.geofenceEnabled = geofenceEnabled;
        this.deviceId = deviceId;
    }

    @Override
    public byte[] getBody() {
        // Builds the body by hand; on a JSONException the keys put so far are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("geofencing", geofenceEnabled);
            // A null deviceId removes the key, so the body then carries only the geofencing flag.
            jsonObject.put("persistent_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Appended to the versioned base URL from super with no separator.
        url += "users";

        return url;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: User request failed";
    }
}
