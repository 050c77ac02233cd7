/*
 * Builds a Volley PUT request that replaces the gateway's auto-sleep settings. The given
 * AutoSleepModel is serialised to JSON as the body, and the base class parses the reply back into
 * an AutoSleepModel. Response and error bodies are logged before the base class handles them.
 */
package nl.daldevio.android.link.library.link.automation.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.automation.model.autosleep.AutoSleepModel;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

/**
 * We kunnen de AutoSleep instellingen aanpassen
 */
public class EditAutoSleepV19Request extends LinkVersionedRequest<AutoSleepModel> {
    private static final String TAG = EditAutoSleepV19Request.class.getSimpleName();

    private AutoSleepModel autoSleepModel;

    public EditAutoSleepV19Request(GatewayConnection connection, AutoSleepModel autoSleepModel, Response.Listener<AutoSleepModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.PUT, AutoSleepModel.class, "", listener, errorListener);
        this.autoSleepModel = autoSleepModel;
    }

    @Override
    public String getUrl() {
        // A fixed path; unlike task edits, no id is added.
        return super.getUrl() + "automation/autosleep";
    }

    @Override
    public byte[] getBody() {

        String jsonString = "";
        try {
            // If serialisation fails the exception is printed and an empty body is sent.
            jsonString = mapper.writeValueAsString(autoSleepModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Log.d(TAG, jsonString);
        // Encoded with the platform default charset.
        return jsonString.getBytes();
    }

    @Override
    protected Response<AutoSleepModel> parseNetworkResponse(NetworkResponse response) {
        Log.w(TAG, "response = " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Error bodies are logged only when the error carries response data.
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Log.w(TAG, "Error = " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }

}
