/*
 * Sends a POST to the gateway's "devices/optical" path, with a flat JSON object that maps each
 * optical number to an on/off flag. The caller's map is kept and only turned into the body when
 * getBody runs, and the listener gets no payload.
 */
package nl.daldevio.android.link.library.link.optical;

import com.android.volley.Response;

import java.util.Map;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OpticalSettingRequest extends LinkVersionedRequest<Void> {


    /**
     * Must not be null, since getBody iterates it without a check. Changes to the map before
     * getBody runs end up in the body.
     */
    private Map<Integer, Boolean> opticalToggleMap;

    public OpticalSettingRequest(GatewayConnection connection, Map<Integer, Boolean> opticalToggleMap, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The empty path argument leaves the final path to getUrl.
        super(connection, Method.POST, Void.class, "", listener, errorListener);
        this.opticalToggleMap = opticalToggleMap;
    }

    @Override
    public String getUrl() {
        // Appended with no leading slash, so this assumes the base URL ends with one.
        return super.getUrl() + "devices/optical";
    }

    @Override
    public byte[] getBody() {
        JSONObject requestBody = new JSONObject();

        // Each entry with a non-null value becomes one JSON field. For example, {3: true, 7:
        // false} gives {"3":true,"7":false}.
        for (Map.Entry<Integer, Boolean> modeEntry : opticalToggleMap.entrySet()) {
            // Entries with a null value are left out of the body instead of being sent as JSON
            // null.
            if(modeEntry.getValue() != null && modeEntry.getValue() != null) {
                try {
                    // JSON keys must be strings, so the integer key is concatenated with "".
                    requestBody.put(modeEntry.getKey() + "", modeEntry.getValue());
                } catch (JSONException e) {
                    // If put fails, the stack trace is printed and that entry is left out, while
                    // the others are still sent.
                    e.printStackTrace();
                }
            }
        }

        System.out.println("Sending requestBody: " + requestBody.toString());

        // Encoded with the platform default charset.
        return requestBody.toString().getBytes();
    }

}
