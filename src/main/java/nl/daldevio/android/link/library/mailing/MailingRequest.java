/*
 * Base for requests to the mailing service: it pins the base URL to MAILING_BASE_URL and, unless a
 * subclass overrides getUrl, sends to that base itself.
 */
package nl.daldevio.android.link.library.mailing;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.easyonline.base.BaseEasyOnlineTokenJsonRequest;

public class MailingRequest<R> extends BaseEasyOnlineTokenJsonRequest<R> {

    public static final String MAILING_BASE_URL = "https://mailing.vendor.example/";

    public MailingRequest(Connection connection, int method, Class<? extends R> clazz, String tag, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(connection, method, clazz, tag, listener, errorListener);
    }

    @Override
    public String getUrl() {
        return getBaseUrl();
    }

    /**
     * Subclasses build their paths on this, e.g. base + "email-preferences".
     */
    @Override
    public String getBaseUrl() {
        return MAILING_BASE_URL;
    }
}
