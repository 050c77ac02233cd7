/*
 * Builds a PUT request that marks one light on a Hue bridge as connected or not. The bridge id
 * goes into the URL, and the light's unique id and flag go into a JSON body. Both the body sent
 * and the raw reply are logged at warning level before the base class parses the reply.
 */
package nl.daldevio.android.link.library.link.integration.hue.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetHueDevicesRequest extends LinkVersionedRequest<Object>
{

	private String hueBridgeId;
	private boolean connected;
	private String uniqueId;

	public SetHueDevicesRequest(GatewayConnection gateway,
	                            String hueBridgeId,
	                            String uniqueId,
	                            boolean connected,
	                            Response.Listener<Object> onSuccess,
	                            Response.ErrorListener onError)
	{
		super(gateway, Request.Method.PUT, Object.class, "", onSuccess, onError);
		this.hueBridgeId = hueBridgeId;
		this.uniqueId = uniqueId;
		this.connected = connected;
	}

	@Override
	public String getUrl()
	{
		// The bridge id is appended as-is, without URL encoding.
		return super.getUrl() + "devices/hue/set/" + hueBridgeId;
	}

	@Override
	public byte[] getBody()
	{
		JSONObject body = new JSONObject();
		try
		{
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// A null uniqueId leaves this key out, since org.json's put removes a key when given a
			// null value.
			jsonObject.put("uniqueid", uniqueId);
			jsonObject.put("connected", connected);
			jsonArray.put(jsonObject);
			// The body is always a lights array with exactly one entry, e.g.
			// {"lights":[{"uniqueid":"x","connected":true}]}.
			body.put("lights", jsonArray);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		Log.w("SetHueDevicesRequest: ", "" + body.toString());

		return body.toString().getBytes();
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response)
	{
		// response.data is decoded with the default charset only for the log; the response itself
		// goes to the superclass unchanged.
		Log.w("SetHueDevicesRequest: ", "Response: " + new String(response.data));

		return super.parseNetworkResponse(response);
	}
}
