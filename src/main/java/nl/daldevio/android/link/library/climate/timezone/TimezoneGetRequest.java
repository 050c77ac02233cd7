/*
 * Builds a GET request that reads a device's settings and parses the reply into DeviceSettings;
 * the constructor passes an empty URL, and getUrl picks the base address by device type, then
 * appends "settings".
 */
package nl.daldevio.android.link.library.climate.timezone;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.climate.device.DeviceSettings;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class TimezoneGetRequest extends ClimateJsonRequest {
	
	/**
	 * Decides which base URL getUrl uses; it must be non-null, since getUrl calls equals on it.
	 */
	private AuthGatewayTypeEnum deviceType;

	public TimezoneGetRequest(AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, Response.Listener<DeviceSettings> listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Method.GET, DeviceSettings.class, "", listener, errorListener);
		
		this.deviceType = deviceType;
	}
	
	@Override
	public String getUrl() {
		String url = super.getUrl();
		
		// only the fan uses the base url, other devices use the climate url
		if (!deviceType.equals(AuthGatewayTypeEnum.Fan)) url = getClimateUrl();
		
		return url+"settings";
	}
}
