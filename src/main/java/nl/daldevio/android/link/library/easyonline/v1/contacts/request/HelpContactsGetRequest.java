/*
 * Lists all help contacts for the connected gateway, parsing the JSON array response into a
 * HelpContactModel array.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.contacts.model.HelpContactModel;
import nl.daldevio.android.link.library.easyonline.v1.notification.request.NotificationRequest;

public class HelpContactsGetRequest extends NotificationRequest<HelpContactModel[]> {

	public HelpContactsGetRequest(GatewayConnection gatewayConnection, Response.Listener<HelpContactModel[]> succes, Response.ErrorListener error) {
		super(gatewayConnection, Request.Method.GET, HelpContactModel[].class, "", succes, error);
	}

	@Override
	public String getUrl() {
		// The URL ends with the gateway identifier, the same collection address that the create
		// request posts to.
		StringBuffer buf = new StringBuffer(super.getUrl().length()+100);
		buf.append(super.getUrl());
		buf.append("contacts/APP_ID_PLACEHOLDER/");
		buf.append(gatewayConnection.getIdentifier());
		return buf.toString();
	}
	
	@Override
	protected String fabricRequestTag() {
		return "Cloud Issue: Contact request failed";
	}
}
