/*
 * Obtains a token by POSTing to "auth/token" with HTTP Basic credentials built from the email and
 * the hashed password. An optional device value goes in a JSON body. The headers and the body are
 * both rebuilt from the stored fields on each call.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.login.request;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyOnlineDeviceTokenRequest extends EasyOnlineJsonRequest<EasyOnlineTokenResponse> {
    private String email;
    private String passwordHashed;
    private String device;

    /**
     * The empty string passed to the base is not what gets sent, because getBody is overridden
     * below.
     */
    public EasyOnlineDeviceTokenRequest(String email, String passwordHashed, String device, Response.Listener<EasyOnlineTokenResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, EasyOnlineTokenResponse.class, "", listener, errorListener);
        this.email = email;
        this.passwordHashed = passwordHashed;
        this.device = device;
    }


    /**
     * A new map is returned without calling super, so only the Authorization header is added here.
     * Example: email "a" and hash "h" become "a:h", which is Base64-encoded. NO_WRAP keeps the
     * value on one line as a header value requires, and a null email or hash is formatted as the
     * text "null".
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

    /**
     * With a null device the body is "{}". The bytes use the platform default charset.
     */
    public byte[] getBody() {
        JSONObject requestBody = new JSONObject();
        try {
            if (device != null) requestBody.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody.toString().getBytes();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "auth/token";
    }

    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineDeviceTokenRequest - failed";
    }
}
