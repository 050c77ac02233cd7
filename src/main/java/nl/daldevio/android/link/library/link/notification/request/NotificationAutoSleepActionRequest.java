/*
 * Builds a versioned POST that sends one auto-sleep action to the gateway. The URL appends
 * "automation/autosleep_action" to the parent's base URL, and the body is a JSON object whose
 * "action" field holds the enum's string form.
 */
package nl.daldevio.android.link.library.link.notification.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.notification.autosleep.action.NotificationAutoSleepActionEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAutoSleepActionRequest extends LinkVersionedRequest {
  private NotificationAutoSleepActionEnum action;

  public NotificationAutoSleepActionRequest(
      GatewayConnection gatewayConnection,
      NotificationAutoSleepActionEnum action,
      Response.Listener listener,
      Response.ErrorListener errorListener) {

    super(gatewayConnection, Request.Method.POST, Object.class, "", listener, errorListener);
    this.action = action;
  }

  @Override public String getUrl() {
    return super.getUrl() + "automation/autosleep_action";
  }

  @Override public byte[] getBody() {
    JSONObject body = new JSONObject();
    try {
      // A null action throws NullPointerException here, and the JSONException handler below does
      // not catch it.
      body.put("action", action.toString());
    }
    catch(JSONException e) {
      e.printStackTrace();
    }
    // getBytes uses the platform default charset, which is UTF-8 on Android.
    return body.toString().getBytes();
  }
}
