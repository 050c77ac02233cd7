/*
 * Builds a GET request that lists discovered bridges for one device family, and parses the reply
 * as DiscoveryIntegrationResponse. The device type chooses the discovery path; unlike
 * DiscoveryIdentifierRequest, no identifier is appended.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.integration.accountbased.response.DiscoveryIntegrationResponse;

public class DiscoveryIntegrationRequest extends LinkVersionedRequest<DiscoveryIntegrationResponse> {

	private DeviceTypeEnum deviceType;

	/**
	 * deviceType must not be null, since getUrl switches on it.
	 */
	public DiscoveryIntegrationRequest(GatewayConnection connection, DeviceTypeEnum deviceType, Response.Listener<DiscoveryIntegrationResponse> listener, Response.ErrorListener errorListener) {
		super(connection, Request.Method.GET, DiscoveryIntegrationResponse.class, "", listener, errorListener);
		this.deviceType = deviceType;
	}

	@Override
	public String getUrl() {
		// Cleaner maps to "cleaner", SmartSwitch to "plug" and Camera to "camera". Other types
		// fall back to the bare base URL.
		switch (deviceType){
			case Cleaner:
				return super.getUrl() + "devices/discovery/cleaner";
			case SmartSwitch:
				return super.getUrl() + "devices/discovery/plug";
			case Camera:
				return super.getUrl() + "devices/discovery/camera";
			default:
				return super.getUrl();
		}

	}
}
