/*
 * Sends a GET to the base URL with "reset" appended and maps the reply onto the empty
 * LinkResetResponse type.
 */
package nl.daldevio.android.link.library.link.reset.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.reset.response.LinkResetResponse;

public class LinkResetRequest extends LinkJsonRequest<LinkResetResponse>
{

    public LinkResetRequest(GatewayConnection gatewayConnection, Response.Listener responseListener, Response.ErrorListener errorListener)
    {
        // createRequestBody is static so it can be called inside the super(...) arguments, before
        // the instance exists.
        super(gatewayConnection, Request.Method.GET, LinkResetResponse.class, createRequestBody(), responseListener, errorListener);
    }

    public String getUrl()
    {
        return super.getUrl() + "reset";
    }

    public static String createRequestBody()
    {
        return "";
    }
}
