/*
 * Toggles geofence notifications; the parent builds a PUT to the users endpoint whose body maps
 * the key below to the enable flag, e.g. {"geo_notifications":false} when disabling.
 */
package nl.daldevio.android.link.library.link.user.request.notifications;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;

public class UserGeofenceNotificationSetRequest extends UserNotificationToggleSetRequest {

    public UserGeofenceNotificationSetRequest(GatewayConnection connection, boolean enable, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, enable, listener, errorListener);
    }

    @Override
    public String getNotificationKey() {
        return "geo_notifications";
    }
}
