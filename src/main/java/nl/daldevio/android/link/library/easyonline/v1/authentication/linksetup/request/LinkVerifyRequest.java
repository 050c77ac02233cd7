/*
 * Submits a verification code to "device/link/verify" as {"verificationCode": ...} and maps the
 * reply onto LinkVerifyResponse. The body is built once inside the super call, so a new request is
 * needed for each code.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.LinkVerifyResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkVerifyRequest extends EasyOnlineJsonRequest<LinkVerifyResponse> {

    public LinkVerifyRequest(String verificationCode, Response.Listener<LinkVerifyResponse> listener, Response.ErrorListener errListener) {
        super(Request.Method.POST, LinkVerifyResponse.class, createRequestBody(verificationCode), listener, errListener);
    }

    /**
     * The method is static because it runs as an argument to super(...). With a null code the key
     * is dropped and the body becomes "{}".
     */
    private static String createRequestBody(String verificationCode) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("verificationCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Sending requestbody: " + requestBody.toString());
        return requestBody.toString();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "device/link/verify";
    }

    /**
     * Overrides the base hook with this request's failure label.
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnline Issue: Link verify failed";
    }
}
