/*
 * Fetches the stored mailing preferences with a GET, passing MailingOptions.class so the listener
 * receives the parsed options.
 */
package nl.daldevio.android.link.library.mailing;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.mailing.response.MailingOptions;

public class MailingOptionsRequest extends MailingRequest<MailingOptions> {

    public MailingOptionsRequest(Connection connection, Response.Listener<MailingOptions> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, MailingOptions.class, "", listener, errorListener);
    }

    /**
     * Targets the same path as the update request; only the HTTP method differs.
     */
    @Override
    public String getUrl() {
        return getBaseUrl() + "email-preferences";
    }
}
