/*
 * Toggles push-button notifications through the parent's PUT of a one-key JSON object under
 * "button_notifications", e.g. {"button_notifications":true} when enable is true.
 */
package nl.daldevio.android.link.library.link.user.request.notifications;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;

public class UserPushButtonToggleSetRequest extends UserNotificationToggleSetRequest {

    private static final String TAG = UserPushButtonToggleSetRequest.class.getSimpleName();

    public UserPushButtonToggleSetRequest(GatewayConnection connection, boolean enable, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, enable, listener, errorListener);
    }

    @Override
    public String getNotificationKey() {
        return "button_notifications";
    }

    /**
     * Returns the same label the parent already returns, so these failures read as generic user
     * request failures.
     */
    @Override
    protected String fabricRequestTag() {
        return "Link Issue: User request failed";
    }
}
