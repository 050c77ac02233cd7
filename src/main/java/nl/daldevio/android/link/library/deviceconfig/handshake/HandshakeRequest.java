/*
 * Issues a body-less GET to the device's handshake path and delivers the parsed Handshake to the
 * listener.
 */
package nl.daldevio.android.link.library.deviceconfig.handshake;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.deviceconfig.ConfigurationRequest;

/**
 * Asks a device in configuration mode who it is (GET handshake).
 */
public class HandshakeRequest extends ConfigurationRequest<Handshake> {

    public HandshakeRequest(Response.Listener<Handshake> listener, Response.ErrorListener errorListener) {
        // The body is null because a GET carries nothing.
        super(Request.Method.GET, Handshake.class, null, listener, errorListener);
    }

    @Override
    public String getUrl() {
        // The path is appended to the base URL with no separator added here.
        return super.getUrl() + "handshake";
    }
}
