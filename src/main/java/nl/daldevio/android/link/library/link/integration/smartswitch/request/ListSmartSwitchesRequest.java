/*
 * Builds a GET request for full plug discovery on the gateway and delivers a
 * ListSmartSwitchesResponse to onSuccess. When that response is filled through its setters, each
 * bridge in it is handed the endpoint list.
 */
package nl.daldevio.android.link.library.link.integration.smartswitch.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.integration.smartswitch.response.ListSmartSwitchesResponse;

/**
 * Send from App to Link
 * Request to discover supported SmartSwitches and return these.
 * Response ListSmartSwitchesResponse
 */

public class ListSmartSwitchesRequest extends LinkVersionedRequest<ListSmartSwitchesResponse>
{
	public ListSmartSwitchesRequest(GatewayConnection gateway, Response.Listener<ListSmartSwitchesResponse> onSuccess, Response.ErrorListener onError)
	{
		super(gateway, Request.Method.GET, ListSmartSwitchesResponse.class, "", onSuccess, onError);
	}

	@Override
	public String getUrl()
	{
		// The path is added to the versioned URL from the superclass.
		return super.getUrl() + "devices/discovery/full/plug";
	}
}
