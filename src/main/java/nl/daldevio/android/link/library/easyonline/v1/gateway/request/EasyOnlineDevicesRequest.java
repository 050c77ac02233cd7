/*
 * Builds a body-less GET to the v1 appliance path and parses the reply into
 * EasyOnlineDevicesResponse. Authorization is a Basic header built from the two stored strings at
 * send time.
 */
package nl.daldevio.android.link.library.easyonline.v1.gateway.request;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.response.EasyOnlineDevicesResponse;

/**
 * Lists the appliances of the account (GET appliance). The callers pass the user name and the
 * hashed password, sent as Basic credentials.
 */
public class EasyOnlineDevicesRequest extends EasyOnlineJsonRequest<EasyOnlineDevicesResponse> {

    private String accountId;
    private String token;

    public EasyOnlineDevicesRequest(String accountId, String token, Response.Listener<EasyOnlineDevicesResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, EasyOnlineDevicesResponse.class, null, listener, errorListener);
        this.accountId = accountId;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The pair is joined as accountId:token and Base64 encoded without line breaks; for
        // example, accountId a and token b give YTpi.
        headers.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", accountId, token).getBytes(), Base64.NO_WRAP));
        return headers;
    }

    @Override
    public String getUrl() {
        // The path is appended to the v1 URL from the base.
        return super.getUrl() + "appliance";
    }

    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineDevicesRequest - failed";
    }
}
