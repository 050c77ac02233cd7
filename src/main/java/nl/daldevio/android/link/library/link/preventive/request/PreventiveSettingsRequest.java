/*
 * Builds a POST request to the versioned base URL with "preventive" appended, whose body is a JSON
 * object made from the toggle map. The map is stored as given and read only when getBody runs, so
 * changes made to it before the body is built show up in what is sent.
 */
package nl.daldevio.android.link.library.link.preventive.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;
import java.util.Set;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PreventiveSettingsRequest extends LinkVersionedRequest
{
    /**
     * Each Integer key becomes a JSON field name and its Boolean becomes that field's value.
     */
    private Map<Integer, Boolean> preventiveToggleMap;

    public PreventiveSettingsRequest(GatewayConnection gatewayConnection, Map<Integer, Boolean> toggleMap, Response.Listener<Void> responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.POST, Void.class, "", responseListener, errorListener);
        preventiveToggleMap = toggleMap;
    }

    public String getUrl()
    {
        return super.getUrl() + "preventive";
    }

    @Override
    public byte[] getBody()
    {
        JSONObject jsonObject = new JSONObject();

        Set<Map.Entry<Integer, Boolean>> settings = preventiveToggleMap.entrySet();

        for (Map.Entry<Integer, Boolean> setting : settings) {
            // Entries whose value is null are skipped, so they are left out of the body rather
            // than sent as JSON null.
            if(setting.getValue() != null && setting.getValue() != null) {
                try {
                    // The key is turned into its decimal string, so key 3 mapped to true gives
                    // {"3":true}.
                    jsonObject.put(setting.getKey() + "", setting.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        System.out.println("Sending requestBody: " + jsonObject.toString());

        // getBytes with no argument encodes with the platform default charset.
        return jsonObject.toString().getBytes();

    }
}
