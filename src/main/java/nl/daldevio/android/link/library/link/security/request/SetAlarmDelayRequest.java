/*
 * Posts the alarm entry delay to the "security/" path as {"entry_delay_seconds": n}, with Object
 * as the declared reply type.
 */
package nl.daldevio.android.link.library.link.security.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAlarmDelayRequest extends LinkVersionedRequest {

	/**
	 * Must be non-null when getBody runs, because intValue unboxes it. For example 30 produces
	 * {"entry_delay_seconds":30}.
	 */
	private Integer delay;

	public SetAlarmDelayRequest(GatewayConnection gatewayConnection, Integer delay, Response.Listener responseListener, Response.ErrorListener error) {
		super(gatewayConnection, Method.POST, Object.class, null, responseListener, error);
		this.delay = delay;
	}

	@Override
	public byte[] getBody() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("entry_delay_seconds", delay.intValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString().getBytes();
	}

	@Override
	public String getUrl() {
		// This path ends with a trailing slash, unlike the other paths in this package.
		return super.getUrl() + "security/";
	}


}
