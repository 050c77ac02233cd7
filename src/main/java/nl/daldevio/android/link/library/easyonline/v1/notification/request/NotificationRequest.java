/*
 * Base for notification-service requests. It passes its arguments to LinkJsonRequest unchanged and
 * overrides getUrl to return one fixed service root, so the url given to the constructor never
 * reaches getUrl and subclasses add their endpoint by appending to super.getUrl().
 */
package nl.daldevio.android.link.library.easyonline.v1.notification.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;

public abstract class NotificationRequest<R> extends LinkJsonRequest<R> {
    public NotificationRequest(GatewayConnection gatewayConnetion, int method, Class clazz, String url, Response.Listener<R> callback, Response.ErrorListener errorListener) {
        super(gatewayConnetion, method, clazz, url, callback, errorListener);

    }

    @Override
    public String getUrl() {
        return "https://notifications.cloud.example/v1/";
    }
}
