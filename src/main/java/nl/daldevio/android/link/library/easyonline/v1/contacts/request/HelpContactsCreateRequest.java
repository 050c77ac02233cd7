/*
 * Creates a help contact with a POST whose JSON body is built from the constructor values. The
 * response is parsed only as a generic Object.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.notification.request.NotificationRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpContactsCreateRequest extends NotificationRequest {

	private String name;
	private String phoneNumber;
	private String language;
	private boolean mainOccupant;

	public HelpContactsCreateRequest(GatewayConnection gatewayConnection, String name, String phoneNumber, String language, boolean mainOccupant, Response.Listener succes, Response.ErrorListener error) {
		super(gatewayConnection, Request.Method.POST, Object.class, "", succes, error);
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.language = language;
		this.mainOccupant = mainOccupant;
	}

	@Override
	public String getUrl() {
		// The collection URL has no contact id, because the contact does not exist yet.
		StringBuffer buf = new StringBuffer(super.getUrl().length()+100);
		buf.append(super.getUrl());
		buf.append("contacts/APP_ID_PLACEHOLDER/");
		buf.append(gatewayConnection.getIdentifier());
		return buf.toString();
	}

	@Override
	public byte[] getBody() {
		// Sends the phone number as a plain string, unlike the PhoneNumber object in the model. A
		// null name, phone or language leaves that key out, because org.json's put removes a key
		// when given null.
		JSONObject postObject = new JSONObject();
		try {
			postObject.put("name", name);
			postObject.put("phone_number", phoneNumber);
			postObject.put("language", language);
			postObject.put("main_occupant", mainOccupant);
		} catch (JSONException e) {
			// If a put fails, the exception is only printed and the keys already added are still
			// sent.
			e.printStackTrace();
		}
		// The bytes use the platform's default charset.
		return postObject.toString().getBytes();
	}

	@Override
	protected String fabricRequestTag() {
		return "Cloud Issue: Contact request failed";
	}
}
