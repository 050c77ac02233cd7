/*
 * Starts account recovery by POSTing {"email": ...} to "auth/recovery". The response is delivered
 * as an untyped Object. The email is kept in a field and read when the body is requested, so the
 * empty string passed to the base is never sent.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.login.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyOnlineUserRecoverRequest extends EasyOnlineJsonRequest<Object> {
    private String email;

    public EasyOnlineUserRecoverRequest(String email, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, Object.class, "", listener, errorListener);
        this.email = email;
    }

    /**
     * Without an email, the object is sent empty as "{}".
     */
    public byte[] getBody() {
        JSONObject requestBody = new JSONObject();
        try {
            if (email != null) requestBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody.toString().getBytes();
    }

    public String getUrl() {
        return super.getUrl() + "auth/recovery";
    }

    /**
     * Overrides the base hook with this request's failure label.
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineUserRecoverRequest - failed";
    }
}
