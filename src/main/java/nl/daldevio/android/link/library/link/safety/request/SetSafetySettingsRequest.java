/*
 * Posts the smoke-lights flag to the same "safety" path that GetSafetySettingsRequest reads. The
 * body is built as JSON on each getBody call, and the reply is decoded as a
 * SafetySettingsResponse.
 */
package nl.daldevio.android.link.library.link.safety.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.safety.response.SafetySettingsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSafetySettingsRequest extends LinkVersionedRequest<SafetySettingsResponse> {
    /**
     * Set once in the constructor and read each time getBody builds the body.
     */
    private boolean safetySettingsValue;

    public SetSafetySettingsRequest(GatewayConnection gatewayConnection, boolean value, Response.Listener<SafetySettingsResponse> responseListener, Response.ErrorListener error) {
        super(gatewayConnection, Method.POST, SafetySettingsResponse.class, "", responseListener, error);
        safetySettingsValue = value;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "safety";
    }

    @Override
    public byte[] getBody() {
        JSONObject requestBody = new JSONObject();
        // If put throws, the trace is printed and the body is still returned, as an empty object.
        try {
            requestBody.put("lights_on_when_smoke_detected", safetySettingsValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the full body to standard output each time the body is built.
        System.out.println("Sending requestBody SetSafetySettingsRequest: " + requestBody.toString());

        // For value true this yields {"lights_on_when_smoke_detected":true}, encoded with the
        // platform default charset.
        return requestBody.toString().getBytes();
    }
}
