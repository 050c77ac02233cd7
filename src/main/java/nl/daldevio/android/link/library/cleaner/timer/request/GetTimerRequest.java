/*
 * GET request that reads the cleaner's timer and parses the reply into a TimerModel that is passed
 * to the listener.
 */
package nl.daldevio.android.link.library.cleaner.timer.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.timer.model.TimerModel;

public class GetTimerRequest extends CleanerVersionedRequest {

  private static final String TAG = "GetTimerRequest";

  public GetTimerRequest(GatewayConnection gateway, Response.Listener<TimerModel> listener, Response.ErrorListener errorListener) {
    super(gateway, Method.GET, TimerModel.class, "", listener, errorListener);
    
  }

  @Override
  public String getUrl() {
    // Appends "timer" to the base class URL with no separator added here.
    return super.getUrl() + "timer";
  }

  @Override
  protected String fabricRequestTag() {
    return "Vacuum API Issue: GetTimerRequest failed";
  }
}
