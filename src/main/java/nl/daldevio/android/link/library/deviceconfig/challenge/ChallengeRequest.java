/*
 * Sends a challenge string to the device in configuration mode and parses the answer into
 * DeviceLinkChallengeResponse. The method, body and response class are passed to the
 * ConfigurationRequest base, and the device path is added in getUrl.
 */
package nl.daldevio.android.link.library.deviceconfig.challenge;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import nl.daldevio.android.link.library.deviceconfig.ConfigurationRequest;

/**
 * Hands the device the account's link challenge (POST challenge, body {"challenge":..}).
 */
public class ChallengeRequest extends ConfigurationRequest<DeviceLinkChallengeResponse> {

    public ChallengeRequest(String challenge, Response.Listener<DeviceLinkChallengeResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, DeviceLinkChallengeResponse.class, createBody(challenge), listener, errorListener);
    }

    /**
     * The body is built once, at construction. A null challenge removes the key, because
     * JSONObject.put with null does that, so the body is then {}.
     */
    private static String createBody(String challenge) {
        JSONObject body = new JSONObject();
        try {
            body.put("challenge", challenge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public String getUrl() {
        // The path is appended directly to the base's URL, with no separator added here.
        return super.getUrl() + "challenge";
    }
}
