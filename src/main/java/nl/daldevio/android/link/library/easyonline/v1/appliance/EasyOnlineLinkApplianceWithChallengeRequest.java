/*
 * Builds a Volley POST that links an appliance to a user account with a device challenge and its
 * response, and returns the server's reply as an AuthGatewayTokenModel. The constructor only
 * stores values. Volley later reads them through getHeaders for Basic authentication, getBody for
 * the JSON payload and getUrl for the endpoint. Failed replies pass through parseNetworkError,
 * which logs any server body before the normal error handling.
 */
package nl.daldevio.android.link.library.easyonline.v1.appliance;

import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTokenModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link an appliance
 */
public class EasyOnlineLinkApplianceWithChallengeRequest extends EasyOnlineJsonRequest<AuthGatewayTokenModel> {

    private static final String TAG = EasyOnlineLinkApplianceWithChallengeRequest.class.getSimpleName();

    private String email;
    private String passwordHashed;

    private String macAddress;
    private String challengeResponse;
    /**
     * Sent as "challenge" next to challengeResponse. Neither is checked here, and org.json drops a
     * key whose value is null.
     */
    private String challenge;

    private AuthGatewayTypeEnum applianceType;

    /**
     * Create a link appliance request.
     *
     * @param email             user email
     * @param passwordHashed    password Hashed
     * @param macAddress        Mac address of the device
     * @param applianceType     Device type
     * @param challenge         Challenge sent by the device
     * @param challengeResponse Response for the challenge
     * @param listener          callback receives a successCallback of the result
     * @param errorListener     callback receives a errorCallback of the result
     */
    public EasyOnlineLinkApplianceWithChallengeRequest(String email, String passwordHashed, String macAddress, String challenge, String challengeResponse, AuthGatewayTypeEnum applianceType, Response.Listener<AuthGatewayTokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, AuthGatewayTokenModel.class, null, listener, errorListener);

        // Each retry grows the timeout by 1.2 times itself: 10 s, then 22 s, then 48.4 s, for up
        // to six attempts in total.
        RetryPolicy retryPolicy = new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 5, 1.2f);
        setRetryPolicy(retryPolicy);

        this.email = email;
        this.passwordHashed = passwordHashed;
        this.macAddress = macAddress;
        this.challenge = challenge;
        this.challengeResponse = challengeResponse;
        this.applianceType = applianceType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Adds to the base headers rather than replacing them, so any headers set there are kept
        // alongside Authorization.
        Map<String, String> headers = super.getHeaders();

        //basic auth
        String credentialsCombined = String.format("%s:%s", email, passwordHashed);
        // NO_WRAP keeps the Base64 on one line, because a trailing newline would corrupt the
        // header value. For example, "a@b:h" becomes "YUBiOmg=".
        String encodedBasic = Base64.encodeToString(credentialsCombined.getBytes(), Base64.NO_WRAP);
        headers.put("Authorization", "Basic " + encodedBasic);

        return headers;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // applianceType must not be null. getType() would throw a NullPointerException, which
            // the JSONException catch does not handle.
            jsonObject.put("type", applianceType.getType());
            jsonObject.put("mac_address", macAddress);
            jsonObject.put("challenge", challenge);
            jsonObject.put("response", challengeResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    @Override
    public String getUrl() {
        // Same endpoint path as EasyOnlineLinkApplianceRequest; only the body fields differ.
        return super.getUrl() + "appliance/link";
    }

    @Override
    protected Response<AuthGatewayTokenModel> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        try {
            // networkResponse is null when no reply arrived, for example on a timeout. The catch
            // swallows that exception, so the error still reaches the base parser.
            Log.w(TAG, "ParseNetworkError: " + new String(volleyError.networkResponse.data));
        } catch (Exception e) {
            //ignore
        }
        return super.parseNetworkError(volleyError);
    }

    /**
     * Generate a tag used for printouts to fabric/crashlytics
     *
     * @return A string describing this request
     */
    @Override
    protected String fabricRequestTag() {
        // This tag differs from the class name, so crash reports must be searched by this string.
        return "EasyOnlineLinkApplianceChallengeRequest";
    }

}
