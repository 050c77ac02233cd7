/*
 * Static entry points for reading and updating mailing preferences: each builds the matching
 * request and adds it to the shared cloud queue. The call returns at once, and the result reaches
 * the listener or error listener later.
 */
package nl.daldevio.android.link.library.mailing;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.mailing.response.MailingOptions;

public class MailingRequestHandler {

    /**
     * Fetched once when the class is first loaded and shared by every call.
     */
    private static CloudRequestQueue queue = CloudConnection.getRequestQueue();

    private static CloudRequestQueue secondaryQueue = CloudConnection.getSecondaryRequestQueue();

    public static void getMailingOptions(Connection connection, Response.Listener<MailingOptions> listener, Response.ErrorListener errorListener) {
        MailingOptionsRequest request = new MailingOptionsRequest(connection, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void updateMailingOptions(Connection connection, MailingOptions options, Response.Listener<MailingOptions> listener, Response.ErrorListener errorListener) {
        MailingOptionsUpdateRequest request = new MailingOptionsUpdateRequest(connection, options, listener, errorListener);
        // Both methods use the primary queue.
        queue.addToRequestQueue(request);
    }
}
