/*
 * Issues a body-less GET to the device's networks path and hands the parsed WifiNetwork array to
 * the listener.
 */
package nl.daldevio.android.link.library.deviceconfig.wifi;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.deviceconfig.ConfigurationRequest;

/**
 * Asks the device for the wifi networks it sees (GET networks).
 */
public class WifiScanRequest extends ConfigurationRequest<WifiNetwork[]> {

    public WifiScanRequest(Response.Listener<WifiNetwork[]> listener, Response.ErrorListener errorListener) {
        // The array class tells the mapper to read a JSON array, one WifiNetwork per element.
        super(Request.Method.GET, WifiNetwork[].class, null, listener, errorListener);
    }

    @Override
    public String getUrl() {
        // The path is appended to the base URL with no separator added here.
        return super.getUrl() + "networks";
    }
}
