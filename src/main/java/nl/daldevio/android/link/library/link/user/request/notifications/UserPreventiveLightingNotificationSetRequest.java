/*
 * Toggles preventive-lighting notifications by giving the parent the key "pl_notifications"; the
 * parent PUTs a one-key JSON object, e.g. {"pl_notifications":true}, to the users endpoint.
 */
package nl.daldevio.android.link.library.link.user.request.notifications;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;

public class UserPreventiveLightingNotificationSetRequest extends UserNotificationToggleSetRequest {

    public UserPreventiveLightingNotificationSetRequest(GatewayConnection connection, boolean enable, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, enable, listener, errorListener);
    }

    @Override
    public String getNotificationKey() {
        return "pl_notifications";
    }
}
