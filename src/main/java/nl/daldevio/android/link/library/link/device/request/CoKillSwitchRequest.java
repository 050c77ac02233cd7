/*
 * POSTs a map of integer keys to on/off flags as one JSON object to devices/cokillswitch,
 * expecting no typed response body. Responses and error bodies are logged as raw text before the
 * parent parses them.
 */
package nl.daldevio.android.link.library.link.device.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CoKillSwitchRequest extends LinkVersionedRequest {
    private static final String TAG = CoKillSwitchRequest.class.getSimpleName();


    /**
     * Must be non-null when getBody runs, since it is iterated without a check.
     */
    private Map<Integer, Boolean> coKillSwitchMap;

    public CoKillSwitchRequest(GatewayConnection connection,
                               Map<Integer, Boolean> coKillSwitchMap,
                               Response.Listener listener,
                               Response.ErrorListener errorListener) {

        super(connection, Method.POST, Void.class, "", listener, errorListener);
        this.coKillSwitchMap = coKillSwitchMap;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "devices/cokillswitch";
    }

    @Override
    public byte[] getBody() {
        JSONObject object = new JSONObject();

        // Each key becomes a string property, so {3=true, 7=false} is sent as
        // {"3":true,"7":false}.
        for (Map.Entry<Integer, Boolean> entry : coKillSwitchMap.entrySet()) {
            // make sure we don't try to add something invalid
            if (entry.getValue() != null && entry.getValue() != null) {
                try {
                    object.put("" + entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    // A failed put drops only that entry; the remaining entries are still sent.
                    e.printStackTrace();
                }
            }
        }

        Log.w(TAG, "Request = " + object.toString());

        return object.toString().getBytes();
    }

    @Override
    protected Response parseNetworkResponse(final NetworkResponse response) {
        Log.d(TAG, "Response = " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(final VolleyError volleyError) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // Logged only when the error carries a response body; the error itself is passed to
            // the parent unchanged.
            Log.w(TAG, "Error = " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }
}
