/*
 * Sends a GET to the kitchen device's version path through KitchenJsonRequest and parses the reply
 * into KitchenVersion.
 */
package nl.daldevio.android.link.library.kitchen.firmware;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;
import nl.daldevio.android.link.library.kitchen.device.version.KitchenVersion;

/**
 * Reads the device's firmware version.
 */
public class FirmwareVersionGetRequest extends KitchenJsonRequest<KitchenVersion> {

    public FirmwareVersionGetRequest(GatewayConnection gatewayConnection, Response.Listener<KitchenVersion> listener, Response.ErrorListener errorListener) {
        // An empty string is passed as the body for this GET.
        super(gatewayConnection, Method.GET, KitchenVersion.class, "", listener, errorListener);
    }

    @Override
    public String getUrl() {
        // The path is appended to the URL from KitchenJsonRequest with no separator added here.
        return super.getUrl() + "version";
    }

    @Override
    protected String fabricRequestTag() {
        return "Kitchen API Issue: version request failed";
    }
}
