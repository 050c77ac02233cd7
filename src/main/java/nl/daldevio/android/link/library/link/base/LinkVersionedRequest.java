/*
 * Chooses the API version path for gateway requests from the handshake stored on the connection.
 * When the reported version is at least the lowest supported one, "v" plus that exact version and
 * a slash are appended to the base URL.
 */
package nl.daldevio.android.link.library.link.base;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;

/**
 * Class simply responsible for matching the API requests to the correct API version numbers
 */
public class LinkVersionedRequest<R> extends LinkJsonRequest<R> {

    public LinkVersionedRequest(GatewayConnection gatewayConnection, int method, Class clazz, String url,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(gatewayConnection, method, clazz, url, listener, errorListener);
    }

    @Override
    public String getUrl() {
        HandshakeModel handshakeModel = gatewayConnection.getHandshake();
        if (handshakeModel != null) {

            // Example: a handshake version of 19 fails against 21, then passes against 18, giving
            // ".../v19/". A version below 8, or a missing handshake, falls through to the
            // unversioned base URL.
            for(int version : SUPPORTED_API_VERSIONS){
                int apiVersion = handshakeModel.getApiVersion();
                if(apiVersion >= version){
                    return super.getUrl() + "v" + apiVersion + "/";
                }
            }
        }
        return super.getUrl();
    }
}
