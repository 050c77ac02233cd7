/*
 * GET request that reads the cleaner's settings and parses the reply into a TimeZoneResponse for
 * the listener.
 */
package nl.daldevio.android.link.library.cleaner.timezone.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;

public class GetTimeZoneRequest extends CleanerVersionedRequest {

  private static final String TAG = "GetTimeZoneRequest";

  public GetTimeZoneRequest(GatewayConnection gateway, Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
    super(gateway, Method.GET, TimeZoneResponse.class, "", listener, errorListener);
  }

  @Override
  public String getUrl() {
    // Uses the same "settings" path as SetTimeZoneRequest; this one reads it and that one posts to
    // it.
    return super.getUrl() + "settings";
  }

  @Override
  protected String fabricRequestTag() {
    return "Vacuum API Issue: GetTimeZoneRequest failed";
  }


}
