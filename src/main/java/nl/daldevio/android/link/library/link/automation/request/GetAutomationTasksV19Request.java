/*
 * Builds a Volley GET request that fetches the list of automation tasks from the gateway. The base
 * class parses the reply into a TaskModelV19 array. Response and error bodies are logged on the
 * way.
 */
package nl.daldevio.android.link.library.link.automation.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

/**
 * We kunnen een lijst van TaskModel v19 ontvangen
 */
public class GetAutomationTasksV19Request extends LinkVersionedRequest<TaskModelV19[]> {
    private static final String TAG = GetAutomationTasksV19Request.class.getSimpleName();

    public GetAutomationTasksV19Request(GatewayConnection gatewayConnection,
                                        Response.Listener<TaskModelV19[]> listener,
                                        Response.ErrorListener errorListener) {
        // The array class is passed as the type the reply is parsed into.
        super(gatewayConnection, Method.GET, TaskModelV19[].class, "", listener, errorListener);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "automation/";
    }

    @Override
    protected Response<TaskModelV19[]> parseNetworkResponse(NetworkResponse response) {
        // Unlike the other automation requests, this checks for a null response or body before
        // logging.
        if (response != null && response.data != null) {
            Log.w(TAG, new String(response.data));
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Error bodies are logged only when present.
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Log.w(TAG, "Error = " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }
}
