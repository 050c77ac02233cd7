/*
 * Volley GET request that fetches the cleaner status and parses the reply into a CleanerModel,
 * which is handed to the listener through the versioned cleaner request base class.
 */
package nl.daldevio.android.link.library.cleaner.status.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.status.model.base.CleanerModel;

public class GetCleanerRequest extends CleanerVersionedRequest {

  public GetCleanerRequest(GatewayConnection gateway, Response.Listener<CleanerModel> listener, Response.ErrorListener errorListener) {
    super(gateway, Method.GET, CleanerModel.class, "", listener, errorListener);
  }

  @Override
  public String getUrl() {
    // When a gateway connection is set, its endpoint is used as the whole URL with no path added;
    // without one the base class URL is used.
    return gatewayConnection != null ? gatewayConnection.getEndpoint() : super.getUrl();
  }

  @Override
  protected String fabricRequestTag() {
    return "Vacuum API Issue: move request failed";
  }
}
