/*
 * Reports a device identifier to "device/link/linked" as {"identifier": ...}. The body is built
 * once inside the super call, and the listener receives the untyped response as Object.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkLinkedRequest extends EasyOnlineJsonRequest<Object> {
    public LinkLinkedRequest(String identifier, Response.Listener<Object> listener, Response.ErrorListener errListener) {
        super(Request.Method.POST, Object.class, createRequestBody(identifier), listener, errListener);
    }

    private static String createRequestBody(String identifier) {
        JSONObject requestBody = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null identifier produces
            // "{}".
            requestBody.put("identifier", identifier);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Sending requestbody: " + requestBody.toString());
        return requestBody.toString();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "device/link/linked";
    }

    /**
     * Overrides the base hook with this request's failure label.
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnline Issue: Link linked failed";
    }

}
