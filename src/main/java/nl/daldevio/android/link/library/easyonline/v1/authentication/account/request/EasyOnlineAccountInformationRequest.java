/*
 * Builds a body-less GET to the v1 account path. It adds a Basic header from the two stored
 * strings and leaves the content type and parsing to the base.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.account.request;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import nl.daldevio.android.link.library.easyonline.v1.authentication.account.response.EasyOnlineAccountInformationResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

/**
 * Reads the account's details (GET account), with the user name and hashed password as Basic
 * credentials.
 */
public class EasyOnlineAccountInformationRequest extends EasyOnlineJsonRequest<EasyOnlineAccountInformationResponse> {

    private String accountId;
    /**
     * The two strings are stored only to build the Authorization header at send time.
     */
    private String token;

    public EasyOnlineAccountInformationRequest(String accountId, String token, Response.Listener<EasyOnlineAccountInformationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, EasyOnlineAccountInformationResponse.class, null, listener, errorListener);
        this.accountId = accountId;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The header is encoded as in the edit and device-list requests: accountId:token in Base64
        // without line breaks, so the header value contains no newline.
        headers.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", accountId, token).getBytes(), Base64.NO_WRAP));
        return headers;
    }

    @Override
    public String getUrl() {
        // The path is appended to the v1 URL from the base.
        return super.getUrl() + "account";
    }

    @Override
    protected String fabricRequestTag() {
        // Returns a fixed label that names this request.
        return "EasyOnlineAccountInformationRequest - failed";
    }
}
