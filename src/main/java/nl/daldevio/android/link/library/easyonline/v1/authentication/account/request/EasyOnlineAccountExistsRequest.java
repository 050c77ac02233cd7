/*
 * Asks the server whether an account exists for an email by POSTing it to "account/exists". The
 * constructor stores the email and gives the base a null body, and getBody builds the JSON from
 * the stored field each time it is called.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.account.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyOnlineAccountExistsRequest extends EasyOnlineJsonRequest<Object> {
    private String email;

    public EasyOnlineAccountExistsRequest(String email, Response.Listener<Object> listener,
                                          Response.ErrorListener errListener) {
        super(Request.Method.POST, Object.class, null , listener, errListener);
        this.email = email;
    }

    @Override
    public byte[] getBody() {
        // With a null email the object stays empty, so the request sends "{}".
        JSONObject requestBody = new JSONObject();
        try {
            if(email != null) requestBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.getBytes() with no argument encodes with the platform default charset.
        return requestBody.toString().getBytes();
    }

    public String getUrl() {
        return super.getUrl()+"account/exists";
    }
}
