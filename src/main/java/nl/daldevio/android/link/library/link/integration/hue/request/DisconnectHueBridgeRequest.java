/*
 * Builds a DELETE request that asks the gateway to drop the Hue bridge with the given id, and
 * passes the reply to onSuccess as a plain Object.
 */
package nl.daldevio.android.link.library.link.integration.hue.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

public class DisconnectHueBridgeRequest extends LinkVersionedRequest<Object>
{
	private String hueReferenceId; //bridge id

	public DisconnectHueBridgeRequest(GatewayConnection gateway, String hueReferenceId, Response.Listener<Object> onSuccess, Response.ErrorListener onError)
	{
		super(gateway, Request.Method.DELETE, Object.class, "", onSuccess, onError);
		this.hueReferenceId = hueReferenceId;
	}

	@Override
	public String getUrl()
	{
		// The bridge id is appended as-is as the last path segment, without URL encoding.
		return super.getUrl() + "devices/hue/"+this.hueReferenceId;
	}
}
