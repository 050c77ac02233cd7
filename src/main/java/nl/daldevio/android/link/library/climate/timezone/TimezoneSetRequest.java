/*
 * Builds a POST request that sends a time zone to a device's settings endpoint and parses the
 * reply into TimeZoneResponse. The URL is chosen by device type, as when reading settings. The
 * body is a small JSON object built from the stored DateTimeZone whenever Volley asks for it.
 */
package nl.daldevio.android.link.library.climate.timezone;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class TimezoneSetRequest extends ClimateJsonRequest {
	
	private DateTimeZone timeZone;
	private AuthGatewayTypeEnum deviceType;
	
	public TimezoneSetRequest(AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, DateTimeZone timeZone, Response.Listener<TimeZoneResponse> listener,
			Response.ErrorListener errorListener) {
		super(gatewayConnection, Method.POST, TimeZoneResponse.class, "", listener, errorListener);
		
		this.timeZone = timeZone;
		this.deviceType = deviceType;
	}
	
	@Override
	public String getUrl() {
		String url = super.getUrl();
		
		// only the fan uses the base url, other devices use the climate url
		if (!deviceType.equals(AuthGatewayTypeEnum.Fan)) url = getClimateUrl();
		
		return url+"settings";
	}
	
	@Override
	public byte[] getBody() {
		JSONObject object = new JSONObject();
		
		try {
			// Uses the zone's ID, so Europe/Amsterdam gives the body
			// {"timezone":"Europe/Amsterdam"}; timeZone must be non-null here.
			object.put("timezone", timeZone.getID());
		} catch (JSONException e) {
			e.printStackTrace();
        }
        
        // If put threw, the object is still empty and "{}" is sent. The bytes use the platform
        // default charset.
        return object.toString().getBytes();
	}
	
	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}
	
	@Override
	protected String fabricRequestTag() {
		return "Climate API Issue: SetTimeZoneRequest request failed";
	}	
}
