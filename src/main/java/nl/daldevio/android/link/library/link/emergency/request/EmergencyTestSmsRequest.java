/*
 * Builds a POST with no body to the versioned Link base URL plus "emergency/test", and parses the
 * reply as a plain Object.
 */
package nl.daldevio.android.link.library.link.emergency.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

public class EmergencyTestSmsRequest extends LinkVersionedRequest {

    public EmergencyTestSmsRequest(GatewayConnection connection, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, Object.class, null, listener, errorListener);
    }

    /**
     * The suffix has no leading slash, so the base URL from LinkVersionedRequest has to end in
     * one.
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        url += "emergency/test";
        return url;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Emergency request failed";
    }
}
