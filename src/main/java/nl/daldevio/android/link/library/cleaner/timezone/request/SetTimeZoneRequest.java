/*
 * POST request that sends a new time zone to the cleaner's settings path and parses the reply into
 * a TimeZoneResponse. The body holds one field, the zone's ID.
 */
package nl.daldevio.android.link.library.cleaner.timezone.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTimeZoneRequest extends CleanerVersionedRequest {

  private DateTimeZone timeZone;

  public SetTimeZoneRequest(GatewayConnection gateway, DateTimeZone timeZone, Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
    super(gateway, Method.POST, TimeZoneResponse.class, "", listener, errorListener);
    this.timeZone = timeZone;
  }

  @Override
  public String getUrl() {
    return super.getUrl() + "settings";
  }

  @Override
  public byte[] getBody() {
    JSONObject jsonObject = new JSONObject();
    try {
      // The zone must be non-null here; for Europe/Amsterdam the body is
      // {"timezone":"Europe/Amsterdam"}.
      jsonObject.put("timezone", timeZone.getID());
    } catch (JSONException e) {
      // A JSON error is only printed, which leaves the empty object {} as the body.
      e.printStackTrace();
    }
    String bodyToSend = jsonObject.toString();
    // Encoded with the platform default charset.
    return bodyToSend.getBytes();
  }

  @Override
  public void deliverError(VolleyError error) {
    // Only hands the error to the base class, so errors take the same path as in other cleaner
    // requests.
    super.deliverError(error);
  }

  @Override
  protected String fabricRequestTag() {
    return "Vacuum API Issue: SetTimeZoneRequest request failed";
  }
}
