/*
 * Updates one help contact with a PUT and parses the returned contact into a HelpContactModel.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.contacts.model.HelpContactModel;
import nl.daldevio.android.link.library.easyonline.v1.notification.request.NotificationRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpContactsEditRequest extends NotificationRequest<HelpContactModel> {
	
	private String name;
	private String phoneNumber;
	private String language;
	private String id;
	private boolean mainOccupant;

	public HelpContactsEditRequest(GatewayConnection gatewayConnection, String id, String name, String phoneNumber, String language, boolean mainOccupant, Response.Listener<HelpContactModel> succes, Response.ErrorListener error) {
		super(gatewayConnection, Request.Method.PUT, HelpContactModel.class, "", succes, error);
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.language = language;
		this.id = id;
		this.mainOccupant = mainOccupant;
	}

	@Override
	public String getUrl() {
		// The id is sent only in this URL path and is never part of the JSON body.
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

	@Override
	public byte[] getBody() {
		// Uses the same four keys as the create request. A null string value drops its key from
		// the body, and a JSONException is only printed, so the keys already added are still sent.
		JSONObject postObject = new JSONObject();
		try {
			postObject.put("name", name);
			postObject.put("phone_number", phoneNumber);
			postObject.put("language", language);
			postObject.put("main_occupant", mainOccupant);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postObject.toString().getBytes();
	}

}
