/*
 * Sends the setup details for linking a device to "device/link/setup" and maps the reply onto
 * LinkSetupResponse. The three constructors differ only in which optional fields they pass to
 * createRequestBody: a password, or a country and language, or neither. Each builds the body once
 * during construction.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.LinkSetupResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkSetupRequest extends EasyOnlineJsonRequest<LinkSetupResponse> {

    public LinkSetupRequest(String email, String password, String identifier, String source, Response.Listener<LinkSetupResponse> listener, Response.ErrorListener errListener) {
        // Password variant: country and language are passed as null, so only email, identifier,
        // password and source are sent.
        super(Request.Method.POST, LinkSetupResponse.class, createRequestBody(email, password, identifier, null, source,null), listener, errListener);
    }

    public LinkSetupRequest(String email, String identifier,String country,String language, String source, Response.Listener<LinkSetupResponse> listener, Response.ErrorListener errListener) {
        // The arguments go in createRequestBody's parameter order: country comes before source and
        // language comes last. Swapping them would send the values under the wrong keys.
        super(Request.Method.POST, LinkSetupResponse.class, createRequestBody(email, null, identifier, country,source,language), listener, errListener);
    }

    /**
     * Minimal variant: it sends only email, identifier and source.
     */
    public LinkSetupRequest(String email, String identifier, String source, Response.Listener<LinkSetupResponse> listener, Response.ErrorListener errListener) {
        super(Request.Method.POST, LinkSetupResponse.class, createRequestBody(email, null, identifier, null, source,null), listener, errListener);
    }

    /**
     * This is public static, so callers can build the same JSON outside a request. Example:
     * ("a@b", null, "id1", null, null, null) gives
     * {"email":"a@b","identifier":"id1","source":"Link"}.
     */
    public static String createRequestBody(String email, String password, String identifier,String country, String source, String language) {
        JSONObject requestBody = new JSONObject();
        try {
            // Email and identifier are put unconditionally, but org.json drops a key whose value
            // is null.
            requestBody.put("email", email);
            requestBody.put("identifier", identifier);
            if(password!=null){
                requestBody.put("password", password);
            }
            if(country!=null){
                requestBody.put("country",country);
            }
            if(language != null){
                requestBody.put("language", language);
            }
            // Source is the only field with a default: a null source becomes "Link", so this key
            // is always present.
            requestBody.put("source", (source!=null?source:"Link"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody.toString();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "device/link/setup";
    }

    @Override
    protected String fabricRequestTag() {
        return "EasyOnline Issue: Link setup failed";
    }

}
