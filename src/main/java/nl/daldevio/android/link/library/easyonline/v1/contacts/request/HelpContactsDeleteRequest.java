/*
 * Deletes one help contact, identified by id, with an HTTP DELETE. It passes no response class to
 * the parent because no body is parsed.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.notification.request.NotificationRequest;

public class HelpContactsDeleteRequest extends NotificationRequest {
	
	private String id;


	public HelpContactsDeleteRequest(GatewayConnection gatewayConnection, String id, Response.Listener succes, Response.ErrorListener error) {
		super(gatewayConnection, Request.Method.DELETE, null, "", succes, error);
		this.id = id;
	}

	@Override
	public String getUrl() {
		// The same per-contact URL as the single get, ending with "/" and the id.
		StringBuffer buf = new StringBuffer(super.getUrl().length()+100);
		buf.append(super.getUrl());
		buf.append("contacts/APP_ID_PLACEHOLDER/");
		buf.append(gatewayConnection.getIdentifier());
		buf.append("/");
		buf.append(this.id);
		return buf.toString();
	}

	@Override
	protected String fabricRequestTag() {
		return "Cloud Issue: Contact request failed";
	}
}
