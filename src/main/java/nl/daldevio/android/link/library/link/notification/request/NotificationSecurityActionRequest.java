/*
 * Builds a versioned POST that sends a security action for one notification to
 * "notifications/<id>/action" under the parent's base URL. The JSON body carries the action's wire
 * string and a fixed value. The constructor takes the action before the id, which is the reverse
 * of the emergency-contacts request.
 */
package nl.daldevio.android.link.library.link.notification.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.notification.security.action.NotificationSecurityActionEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSecurityActionRequest extends LinkVersionedRequest {
  private NotificationSecurityActionEnum action;
  private String id;

  public NotificationSecurityActionRequest(
      GatewayConnection gatewayConnection,
      NotificationSecurityActionEnum action,
      String id,
      Response.Listener listener,
      Response.ErrorListener errorListener) {

    super(gatewayConnection, Request.Method.POST, Object.class, "", listener, errorListener);
    this.action = action;
    this.id = id;
  }

  @Override public String getUrl() {
    return super.getUrl() + "notifications/" + id + "/action";
  }

  @Override public byte[] getBody() {
    JSONObject body = new JSONObject();
    try {
      // The enum's toString returns its wire string, so AlertEmergencyContacts is sent as
      // "forward", not as its constant name.
      body.put("action", action.toString());
      // Every action sent through this request carries "home" as its value, whichever action was
      // chosen.
      body.put("value","home");
    }
    catch(JSONException e) {
      e.printStackTrace();
    }
    return body.toString().getBytes();
  }
}
