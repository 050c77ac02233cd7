/*
 * Builds a GET request for Hue bridge discovery on the gateway. It passes LocalHueBridgeModel[] as
 * the class the base request should parse the reply into, and hands the result to onSuccess.
 */
package nl.daldevio.android.link.library.link.integration.hue.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.response.DiscoveryIntegrationResponse;
import nl.daldevio.android.link.library.link.integration.hue.response.LocalHueBridgeModel;

public class DiscoverHueBridgeRequest extends LinkVersionedRequest<DiscoveryIntegrationResponse>
{

	public DiscoverHueBridgeRequest(GatewayConnection gateway, Response.Listener<LocalHueBridgeModel[]> onSuccess, Response.ErrorListener onError)
	{
		super(gateway, Request.Method.GET, LocalHueBridgeModel[].class, "", onSuccess, onError);
	}

	@Override
	public String getUrl()
	{
		// Only the URL is overridden; method, type and listeners all go to the superclass
		// constructor.
		return super.getUrl() + "/devices/hue/discover";
	}
}
