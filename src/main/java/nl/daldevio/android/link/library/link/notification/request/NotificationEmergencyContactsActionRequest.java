/*
 * Builds a versioned POST that sends a chosen emergency-contacts action for one notification. The
 * notification id is placed in the path "notifications/<id>/action" after the parent's base URL,
 * and the JSON body carries the action's getType value under "action".
 */
package nl.daldevio.android.link.library.link.notification.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;
import nl.daldevio.android.link.library.link.notification.base.action.NotificationEmergencyContactsActionEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationEmergencyContactsActionRequest extends LinkVersionedRequest<HandshakeModel> {
  private NotificationEmergencyContactsActionEnum action;
  private String notificationId;

  public NotificationEmergencyContactsActionRequest(
      GatewayConnection gatewayConnection,
      String notificationId,
      NotificationEmergencyContactsActionEnum action,
      Response.Listener listener,
      Response.ErrorListener errorListener) {

    super(gatewayConnection, Request.Method.POST, Object.class, "", listener, errorListener);
    this.notificationId = notificationId;
    this.action = action;
  }

  @Override public String getUrl() {
    // The id is concatenated as given, so a null id produces "notifications/null/action" and
    // characters that are special in URLs are not escaped.
    return super.getUrl() + "notifications/" + notificationId + "/action";
  }

  @Override public byte[] getBody() {
    JSONObject body = new JSONObject();
    try {
      // This request uses getType rather than toString to produce the wire value of the action.
      body.put("action", action.getType());
    }
    catch(JSONException e) {
      // When put fails, the exception is only printed, and the object built so far, possibly just
      // {}, is still sent.
      e.printStackTrace();
    }
    return body.toString().getBytes();
  }
}
