/*
 * GET request for the home screen. It appends "home/" to the versioned base URL from
 * LinkVersionedRequest and hands an ApiHomeResponse, with its cards and preset, to the given
 * listener, or a failure to the error listener.
 */
package nl.daldevio.android.link.library.link.home.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.home.response.ApiHomeResponse;

public class ApiHomeRequest extends LinkVersionedRequest<ApiHomeResponse> {

    @Override
    public String getUrl() {
        return super.getUrl() + "home/";
    }

    public ApiHomeRequest(GatewayConnection connection, Response.Listener<ApiHomeResponse> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, ApiHomeResponse.class, null, listener, errorListener);
    }

    @Override
    protected Response<ApiHomeResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes parsing to the superclass unchanged; this is the place to add home-specific
        // response handling.
        return super.parseNetworkResponse(response);
    }

    @Override
    protected String fabricRequestTag() {
        // Fixed label text that identifies a failed home request when the failure is reported.
        return "Link Issue: Home request failed";
    }
}
