/*
 * Sends a GET to the gateway's handshake path and has the JSON base request parse the reply into a
 * HandshakeModel.
 */
package nl.daldevio.android.link.library.link.handshake.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;

public class HandshakeRequest extends LinkJsonRequest<HandshakeModel>
{

    public HandshakeRequest(GatewayConnection connection, Response.Listener responseListener, Response.ErrorListener errorListener)
    {
        super(connection, com.android.volley.Request.Method.GET, HandshakeModel.class, null, responseListener, errorListener);
    }

    @Override
    public String getUrl()
    {
        // "handshake" is appended directly to the parent's URL, with no separator added here.
        return super.getUrl() + "handshake";
    }
}
