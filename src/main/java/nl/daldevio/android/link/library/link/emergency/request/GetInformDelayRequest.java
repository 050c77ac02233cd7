/*
 * Fetches the current emergency inform-delay setting with a GET on the versioned "emergency/"
 * path, and the base request maps the reply into a GetInformDelayResponse for the listener.
 */
package nl.daldevio.android.link.library.link.emergency.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.emergency.response.GetInformDelayResponse;

public class GetInformDelayRequest extends LinkVersionedRequest<GetInformDelayResponse> {

    public GetInformDelayRequest(GatewayConnection connection, Response.Listener<GetInformDelayResponse> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, GetInformDelayResponse.class, null, listener, errorListener);
    }

    /**
     * SetInformDelayRequest uses the same path, so only the HTTP method separates reading from
     * writing.
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        url += "emergency/";
        return url;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Emergency request failed";
    }
}
