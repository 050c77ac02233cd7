/*
 * Fetches the gateway's home resource as a GET request, and the base class parses the answer into
 * a CoreResponse.
 */
package nl.daldevio.android.link.library.link.core.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;

public class CoreRequest extends LinkVersionedRequest<CoreResponse> {

     public static String TAG = "CoreRequest";


    public CoreRequest( GatewayConnection connection, Response.Listener<CoreResponse> listener, Response.ErrorListener errorListener) {
        // Passes null where the receiver requests pass "receivers"; the path comes only from
        // getUrl.
        super(connection, Request.Method.GET, CoreResponse.class, null, listener, errorListener);
    }

    @Override
    public String getUrl()
    {
        return super.getUrl() + "home/";
    }

    @Override
    protected Response<CoreResponse> parseNetworkResponse(NetworkResponse response) {
        // Adds no handling of its own; all parsing is done by the base class.
        return super.parseNetworkResponse(response);
    }
}
