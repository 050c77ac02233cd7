/*
 * Builds a POST request to the settings endpoint that sets the device time zone. The empty string
 * handed to the base constructor is not what is sent, because getBody is overridden to build the
 * JSON from the stored zone.
 */
package nl.daldevio.android.link.library.kitchen.timezone;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class TimezoneSetRequest extends KitchenJsonRequest {

	private DateTimeZone timeZone;

	public TimezoneSetRequest(GatewayConnection gatewayConnection, DateTimeZone timeZone, Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Request.Method.POST, TimeZoneResponse.class, "", listener, errorListener);
		this.timeZone = timeZone;
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "settings";
	}

	@Override
	public byte[] getBody() {
		JSONObject timeZoneObject = new JSONObject();
		try {
			timeZoneObject.put("timezone", timeZone.getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeZoneObject.toString().getBytes();
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	/**
	 * Supplies fixed text to the base class hook for this request.
	 */
	@Override
	protected String fabricRequestTag() {
		return "Kitchen API Issue: SetTimeZoneRequest request failed";
	}

}
