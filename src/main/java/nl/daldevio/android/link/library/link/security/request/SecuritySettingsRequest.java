/*
 * Posts a map of integer keys to on/off flags to "devices/security" as one flat JSON object, and
 * the listener receives Void. Each integer key becomes a JSON property name, and entries with a
 * null flag are left out.
 */
package nl.daldevio.android.link.library.link.security.request;

import com.android.volley.Response;

import java.util.Map;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SecuritySettingsRequest extends LinkVersionedRequest {

    // Security device settings
    private Map<Integer, Boolean> mSecurityToggleMap;

    /**
     * The map is stored by reference, so changes made before getBody runs show up in the body, and
     * it must be non-null when getBody iterates it.
     */
    public SecuritySettingsRequest(GatewayConnection gatewayConnection, Map<Integer, Boolean> securityToggleMap, Response.Listener<Void> responseListener, Response.ErrorListener error) {
        super(gatewayConnection, Method.POST, Void.class, "", responseListener, error);
        mSecurityToggleMap = securityToggleMap;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "devices/security";
    }

    @Override
    public byte[] getBody() {
        JSONObject requestBodyJson = new JSONObject();
        for(Map.Entry<Integer, Boolean> securityToggle : mSecurityToggleMap.entrySet()) {
            // Only the value is checked, so an entry with a null flag is skipped.
            if(securityToggle.getValue() != null && securityToggle.getValue() != null) {
                try {
                    // JSON property names are strings, so the integer key is concatenated into
                    // text. For example {3=true, 7=null} becomes {"3":true}.
                    requestBodyJson.put("" + securityToggle.getKey(), securityToggle.getValue());
                } catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }

        System.out.println("Sending requestBody: " + requestBodyJson.toString());

        // Bytes use the platform default charset.
        return requestBodyJson.toString().getBytes();
    }
}
