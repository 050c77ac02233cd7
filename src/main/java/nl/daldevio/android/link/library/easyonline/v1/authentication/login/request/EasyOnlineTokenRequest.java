/*
 * Logs in by sending a GET request to "auth/login" with HTTP Basic credentials built from the
 * email and the hashed password. The response is mapped onto EasyOnlineTokenResponse. No body is
 * overridden, and the credentials travel only in the header.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.login.request;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

public class EasyOnlineTokenRequest extends EasyOnlineJsonRequest<EasyOnlineTokenResponse> {
    private String email;
    private String passwordHashed;

    public EasyOnlineTokenRequest(String email, String passwordHashed, Response.Listener<EasyOnlineTokenResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, EasyOnlineTokenResponse.class, "", listener, errorListener);
        this.email = email;
        this.passwordHashed = passwordHashed;
    }


    /**
     * A fresh map replaces the base headers. The value is Base64 of "email:passwordHashed", and
     * NO_WRAP prevents line breaks in the header. Null values appear as "null".
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        String auth = "Basic "
                + Base64.encodeToString(String.format("%s:%s", email, passwordHashed).getBytes(),
                Base64.NO_WRAP);
        headers.put("Authorization", auth);
        return headers;
    }

    public String getUrl() {
        return super.getUrl() + "auth/login";
    }


    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineTokenRequest - failed";
    }
}
