/*
 * GET request for the link's info. It goes to the versioned base URL plus "info", and the result
 * is parsed into LinkInfo for the listener. The name and location edit requests use the same path
 * but send POST instead.
 */
package nl.daldevio.android.link.library.link.info.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.info.LinkInfo;

public class LinkInfoRequest extends LinkVersionedRequest {

    @Override
    public String getUrl() {
        return super.getUrl() + "info";
    }

    public LinkInfoRequest(GatewayConnection connection, Response.Listener<LinkInfo> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, LinkInfo.class, "", listener, errorListener);
    }
}
