/*
 * Posts a WifiConnection, serialized by the shared mapper of ConfigurationRequest, to the device's
 * connect path. The reply is parsed as a plain Object, since no particular reply shape is
 * expected.
 */
package nl.daldevio.android.link.library.deviceconfig.wifi;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.deviceconfig.ConfigurationRequest;

/**
 * Hands the device the network to join (POST connect, body {"ssid":..,"password":..}).
 */
public class WifiConnectRequest extends ConfigurationRequest<Object> {

    /**
     * The listener is raw, so it receives whatever Object the reply maps to.
     */
    public WifiConnectRequest(WifiConnection connection, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, Object.class, createBody(connection), listener, errorListener);
    }

    private static String createBody(WifiConnection connection) {
        try {
            // The mapper writes the ssid and password getters as fields, giving
            // {"ssid":..,"password":..}.
            return mapper.writeValueAsString(connection);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // If serialization fails, the base receives a null body, the same value the GET
            // requests pass.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "connect";
    }
}
