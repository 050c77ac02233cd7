/*
 * Builds a GET request that asks whether an account is authorized for one integrated device
 * family, and parses the reply as CheckAuthorizedAccountResponse. The device type given at
 * construction picks the path suffix that getUrl appends to the base URL.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.integration.accountbased.response.CheckAuthorizedAccountResponse;

public class CheckIntegrationAccountRequest extends LinkVersionedRequest<CheckAuthorizedAccountResponse> {

	private DeviceTypeEnum deviceType;

	/**
	 * deviceType must not be null, because getUrl switches on it and a switch on null throws
	 * NullPointerException.
	 */
	public CheckIntegrationAccountRequest(GatewayConnection connection, DeviceTypeEnum deviceType, Response.Listener<CheckAuthorizedAccountResponse> listener, Response.ErrorListener errorListener) {
		super(connection, Request.Method.GET, CheckAuthorizedAccountResponse.class, "", listener, errorListener);
		this.deviceType = deviceType;
	}

	@Override
	public String getUrl() {

		// For example, Camera yields the base URL plus "token/check/camera". Any type other than
		// the three listed returns the base URL unchanged.
		switch (deviceType) {
			case Cleaner:
				return super.getUrl() + "token/check/cleaner";
			case SmartSwitch:
				return super.getUrl() + "token/check/plug";
			case Camera:
				return super.getUrl() + "token/check/camera";
			default:
				return super.getUrl();
		}
	}
}
