/*
 * Builds a POST request that asks the gateway to pair with the Hue bridge at an IP address. The
 * address is kept until the body is built, and the paired bridge comes back as a HueBridgeModel.
 */
package nl.daldevio.android.link.library.link.integration.hue.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.net.InetAddress;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.integration.hue.HueBridgeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PairHueBridgeRequest extends LinkVersionedRequest<HueBridgeModel>
{
	private InetAddress bridgeIp;

	public PairHueBridgeRequest(GatewayConnection gateway, InetAddress inetAddress, Response.Listener<HueBridgeModel> onSuccess, Response.ErrorListener onError)
	{
		super(gateway, Request.Method.POST, HueBridgeModel.class, "", onSuccess, onError);
		this.bridgeIp = inetAddress;
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "devices/hue/pair";
	}

	@Override
	public byte[] getBody()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			// getHostAddress gives the address in text form, so an IPv6 address is sent in its
			// colon form. bridgeIp must be non-null here.
			jsonObject.put("ip", bridgeIp.getHostAddress());
		} catch (JSONException e)
		{
			// On a JSONException the error is only printed, and whatever the object holds is still
			// sent, at worst {}.
			e.printStackTrace();
		}

		// getBytes uses the platform default charset.
		return jsonObject.toString().getBytes();
	}
}
