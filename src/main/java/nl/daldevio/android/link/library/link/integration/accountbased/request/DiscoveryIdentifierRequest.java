/*
 * Builds a GET request that looks up one discovered device by its identifier within a device
 * family, and parses the reply as DiscoveryIdentifierResponse. getUrl joins the base URL, a family
 * path segment and the identifier.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.integration.accountbased.response.DiscoveryIdentifierResponse;

public class DiscoveryIdentifierRequest extends LinkVersionedRequest<DiscoveryIdentifierResponse> {

	private String identifier;
	private DeviceTypeEnum deviceType;

	/**
	 * deviceType must not be null because getUrl switches on it. The identifier is appended as
	 * given, with no URL encoding.
	 */
	public DiscoveryIdentifierRequest(GatewayConnection connection, DeviceTypeEnum deviceType, String identifier, Response.Listener<DiscoveryIdentifierResponse> listener, Response.ErrorListener errorListener) {
		super(connection, Request.Method.GET, DiscoveryIdentifierResponse.class, "", listener, errorListener);
		this.deviceType = deviceType;
		this.identifier = identifier;
	}

	@Override
	public String getUrl() {
		// For example, SmartSwitch with identifier "abc" gives the base URL plus
		// "devices/discovery/plug/abc". Other types drop both the segment and the identifier.
		switch (deviceType){
			case Cleaner:
				return super.getUrl() + "devices/discovery/cleaner/" + identifier;
			case SmartSwitch:
				return super.getUrl() + "devices/discovery/plug/" + identifier;
			case Camera:
				return super.getUrl() + "devices/discovery/camera/" + identifier;
			default:
				return super.getUrl();
		}

	}
}
