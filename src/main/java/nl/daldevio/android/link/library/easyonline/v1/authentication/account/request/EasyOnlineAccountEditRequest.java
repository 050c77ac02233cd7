/*
 * Builds a PUT to the v1 account path with credentials in a Basic header. The JSON body is
 * assembled on demand in getBody. The reply is parsed into the account information type, the same
 * one the read request returns.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.account.request;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import nl.daldevio.android.link.library.easyonline.v1.authentication.account.response.EasyOnlineAccountInformationResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

/**
 * Changes the account's email (PUT account), with the user name and hashed password as Basic
 * credentials; the reply is the account's details.
 */
public class EasyOnlineAccountEditRequest extends EasyOnlineJsonRequest<EasyOnlineAccountInformationResponse> {

    private String accountId;
    private String token;
    /**
     * A null email leaves the body as {}.
     */
    private String email;

    public EasyOnlineAccountEditRequest(String accountId, String token, String email, Response.Listener listener, Response.ErrorListener errorListener) {
        // The constructor passes no body; getBody supplies it.
        super(Method.PUT, EasyOnlineAccountInformationResponse.class, null, listener, errorListener);
        this.accountId = accountId;
        this.token = token;
        this.email = email;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The two values are joined as accountId:token and Base64 encoded without line breaks; for
        // example, accountId a and token b give YTpi.
        headers.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", accountId, token).getBytes(), Base64.NO_WRAP));
        return headers;
    }

    @Override
    public byte[] getBody() {
        JSONObject requestBody = new JSONObject();
        try {
            // The key is added only when an email is set.
            if (email != null) requestBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is rebuilt on each call from the stored email, so every attempt sends the same
        // JSON.
        return requestBody.toString().getBytes();
    }

    @Override
    public String getUrl() {
        // The path is appended to the v1 URL from the base.
        return super.getUrl() + "account";
    }

    @Override
    protected String fabricRequestTag() {
        // Returns a fixed label that names this request.
        return "EasyOnlineAccountEditRequest - failed";
    }
}
