/*
 * Builds a GET request for the device's settings endpoint, with the response parsed into
 * DeviceSettings. Its path is the same one TimezoneSetRequest posts to.
 */
package nl.daldevio.android.link.library.kitchen.timezone;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;
import nl.daldevio.android.link.library.kitchen.device.DeviceSettings;

public class TimezoneGetRequest extends KitchenJsonRequest {

	public TimezoneGetRequest(GatewayConnection gatewayConnection, Response.Listener<DeviceSettings> listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Request.Method.GET, DeviceSettings.class, "", listener, errorListener);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "settings";
	}
}
