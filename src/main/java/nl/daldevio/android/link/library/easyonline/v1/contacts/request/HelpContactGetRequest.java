/*
 * Fetches one help contact by its id and parses the response into a HelpContactModel.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.contacts.model.HelpContactModel;
import nl.daldevio.android.link.library.easyonline.v1.notification.request.NotificationRequest;

public class HelpContactGetRequest extends NotificationRequest<HelpContactModel> {
	
	private String id;

	public HelpContactGetRequest(GatewayConnection gatewayConnection, String id, Response.Listener<HelpContactModel> succes, Response.ErrorListener error) {
		super(gatewayConnection, Request.Method.GET, HelpContactModel.class, "", succes, error);
		this.id = id;
	}

	@Override
	public String getUrl() {
		// Builds the base URL from the parent, then "contacts/APP_ID_PLACEHOLDER/", the gateway
		// identifier and the contact id, joined with "/". gatewayConnection is the parent's field.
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
		// The same failure label is returned by every contact request.
		return "Cloud Issue: Contact request failed";
	}
}
