/*
 * GET request that reads the cleaner's version path and parses the reply into VersionInfo for the
 * listener.
 */
package nl.daldevio.android.link.library.cleaner.version;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;

public class CleanerVersionInfoRequest extends CleanerVersionedRequest {

  public CleanerVersionInfoRequest(GatewayConnection gateway, Response.Listener<VersionInfo> listener, Response.ErrorListener errorListener) {
    super(gateway, Method.GET, VersionInfo.class, "", listener, errorListener);
  }

  @Override
  public String getUrl() {
    // Appends "version" to the base class URL with no separator added here.
    return super.getUrl() + "version";
  }

  @Override
  protected String fabricRequestTag() {
    return "Vacuum API Issue: version request failed";
  }
}
