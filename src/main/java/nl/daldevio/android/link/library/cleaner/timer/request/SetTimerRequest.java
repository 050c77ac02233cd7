/*
 * POST request that writes a TimerModel to the cleaner's timer path and parses the reply back into
 * a TimerModel. Only the on flag and the delay are sent; the run time is never part of the body.
 */
package nl.daldevio.android.link.library.cleaner.timer.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.timer.model.TimerModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTimerRequest extends CleanerVersionedRequest {

  private TimerModel item;

  public SetTimerRequest(GatewayConnection gateway, TimerModel item, Response.Listener<TimerModel> listener, Response.ErrorListener errorListener) {
    super(gateway, Method.POST, TimerModel.class, "", listener, errorListener);
    this.item = item;
  }

  @Override
  public String getUrl() {
    return super.getUrl() + "timer";
  }

  @Override
  public byte[] getBody() {
    JSONObject jsonObject = new JSONObject();
    try {
      // item is read without a null check, so it must be set when the body is built.
      jsonObject.put("active", item.isActive());
      // The delay is sent only for an active timer: active false gives {"active":false}, and
      // active true with delay 30 gives {"active":true,"delayMinutes":30}.
      if (item.isActive()) {
        jsonObject.put("delayMinutes", item.getDelayInMinutes());
      }
    } catch (JSONException e) {
      // On a JSON error the stack trace is printed and whatever was put so far is still sent.
      e.printStackTrace();
    }
    String bodyString = jsonObject.toString();
    return bodyString.getBytes();
  }

  @Override
  protected String fabricRequestTag() {
    return "Vacuum API Issue: move request failed";
  }
}
