/*
 * Builds a POST request that sends chosen smart-switch bridges and endpoints to the gateway for
 * pairing. The lists are held until the body is built, then wrapped in an inner Body object and
 * serialized with the inherited mapper. The raw reply is logged before the superclass parses it
 * into a plain Object.
 */
package nl.daldevio.android.link.library.link.integration.smartswitch.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.integration.base.BridgeModel;
import nl.daldevio.android.link.library.link.integration.base.EndpointModel;

/**
 * Sends from App to Link
 */

public class SetSmartSwitchDevicesRequest extends LinkVersionedRequest<Object>
{
	/**
	 * The lists are kept by reference, so changes made to them before the body is built show up in
	 * what is sent.
	 */
	private List<BridgeModel> bridges;
	private List<EndpointModel> endpoints;

	public SetSmartSwitchDevicesRequest(GatewayConnection gateway, List<BridgeModel> bridges, List<EndpointModel> endpoints, Response.Listener<Object> onSuccess, Response.ErrorListener onError)
	{
		super(gateway, Request.Method.POST, Object.class, "", onSuccess, onError);
		this.bridges = bridges;
		this.endpoints = endpoints;
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "devices/pairWebEndpoints";
	}

	@Override
	public byte[] getBody()
	{
		Body body = new Body();
		body.setBridges(bridges);
		body.setEndpoints(endpoints);
		try
		{
			// The body is serialized twice: once for the warning log and once for the bytes sent.
			Log.w("SetSmartSwitchDevices", "" + mapper.writeValueAsString(body));
			return mapper.writeValueAsString(body).getBytes();
		} catch (Exception e)
		{
			// Any serialization failure sends an empty body instead of throwing.
			return "".getBytes();
		}
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response)
	{
		Log.w("SetSmartSwitchDevices", "Response: " + new String(response.data));

		return super.parseNetworkResponse(response);
	}

	/**
	 * Wraps the two lists so they serialize as one object with bridges and endpoints properties,
	 * read through these getters.
	 */
	private class Body
	{

		private List<BridgeModel> bridges;
		private List<EndpointModel> endpoints;

		public List<BridgeModel> getBridges()
		{
			return bridges;
		}

		public void setBridges(List<BridgeModel> bridges)
		{
			this.bridges = bridges;
		}

		public List<EndpointModel> getEndpoints()
		{
			return endpoints;
		}

		public void setEndpoints(List<EndpointModel> endpoints)
		{
			this.endpoints = endpoints;
		}
	}
}
