/*
 * Builds a GET request that lists the Hue bridges known to the gateway. The base request parses
 * the reply as a HueBridgeModel array and gives it to onSuccess.
 */
package nl.daldevio.android.link.library.link.integration.hue.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.integration.hue.HueBridgeModel;

/**
 * Send from App to Link
 * Request to list the Hue bridges
 * Response HueBridgeModel[]
 */

public class ListHueBridgesRequest extends LinkVersionedRequest<HueBridgeModel[]>
{
	public ListHueBridgesRequest(GatewayConnection gateway, Response.Listener<HueBridgeModel[]> onSuccess, Response.ErrorListener onError)
	{
		super(gateway, Request.Method.GET, HueBridgeModel[].class, "", onSuccess, onError);
	}

	@Override
	public String getUrl()
	{
		// The path is added to the versioned URL that the superclass builds.
		return super.getUrl() + "/devices/hue/list";
	}
}
