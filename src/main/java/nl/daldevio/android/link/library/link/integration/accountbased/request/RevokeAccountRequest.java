/*
 * Builds a DELETE request that revokes the account token for one device family, and parses the
 * reply as RevokedAccountResponse. Its paths match those of CheckIntegrationAccountRequest without
 * the "check" segment.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.integration.accountbased.response.RevokedAccountResponse;

public class RevokeAccountRequest extends LinkVersionedRequest<RevokedAccountResponse> {

	private DeviceTypeEnum deviceType;

	/**
	 * deviceType must not be null, since getUrl switches on it.
	 */
	public RevokeAccountRequest(GatewayConnection connection, DeviceTypeEnum deviceType, Response.Listener<RevokedAccountResponse> listener, Response.ErrorListener errorListener) {
		super(connection, Request.Method.DELETE, RevokedAccountResponse.class, "", listener, errorListener);
		this.deviceType = deviceType;
	}

	@Override
	public String getUrl() {
		// For example, Cleaner gives the base URL plus "token/cleaner". Unlisted types send the
		// DELETE to the bare base URL.
		switch (deviceType) {
			case Cleaner:
				return super.getUrl() + "token/cleaner";
			case SmartSwitch:
				return super.getUrl() + "token/plug";
			case Camera:
				return super.getUrl() + "token/camera";
			default:
				return super.getUrl();
		}
	}
}
