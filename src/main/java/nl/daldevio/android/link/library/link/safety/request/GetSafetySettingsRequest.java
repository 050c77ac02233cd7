/*
 * Fetches the safety settings from the gateway with a GET and hands the decoded
 * SafetySettingsResponse to the listener. The address is the versioned base URL from
 * LinkVersionedRequest with "safety" appended.
 */
package nl.daldevio.android.link.library.link.safety.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.safety.response.SafetySettingsResponse;

public class GetSafetySettingsRequest extends LinkVersionedRequest<SafetySettingsResponse> {
	
	public GetSafetySettingsRequest(GatewayConnection gatewayConnection, Response.Listener<SafetySettingsResponse> responseListener, Response.ErrorListener error) {
		super(gatewayConnection, Method.GET, SafetySettingsResponse.class, "", responseListener, error);
	}
	
	@Override
	public String getUrl() {
		// The segment is joined with no separator, so any slash before it has to come from
		// super.getUrl().
		return super.getUrl() + "safety";
	}
	
}
