/*
 * Toggles the user's auto-sleep notifications: the parent sends a PUT to the users endpoint with a
 * JSON body whose single key is the one returned here and whose value is the enable flag.
 */
package nl.daldevio.android.link.library.link.user.request.notifications;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;

public class UserAutoSleepNotificationSetRequest extends UserNotificationToggleSetRequest {

    public UserAutoSleepNotificationSetRequest(GatewayConnection connection, boolean enable, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, enable, listener, errorListener);
    }

    @Override
    public String getNotificationKey() {
        return "autosleep_notifications";
    }
}
