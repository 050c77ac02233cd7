/*
 * Builds a Volley DELETE request that removes one automation task from the gateway, identified
 * only by its id in the URL, and this class supplies no body. The base class parses the reply as a
 * TaskModelV19, with response and error bodies logged first.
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
 * We kunnen een TaskModel v19 verwijderen
 */
public class DeleteAutomationTaskV19Request extends LinkVersionedRequest<TaskModelV19> {
    private static final String TAG = DeleteAutomationTaskV19Request.class.getSimpleName();

    private int taskId;

    public DeleteAutomationTaskV19Request(GatewayConnection connection, int taskId, Response.Listener<TaskModelV19> listener, Response.ErrorListener errorListener) {
        super(connection, Method.DELETE, TaskModelV19.class, "", listener, errorListener);
        this.taskId = taskId;
    }

    @Override
    public String getUrl() {
        // For example taskId 42 gives the base URL followed by automation/42.
        return super.getUrl() + "automation/" + taskId;
    }

    @Override
    protected Response<TaskModelV19> parseNetworkResponse(NetworkResponse response) {
        Log.w(TAG, "response = " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Logs the server's error body only when one exists; the base class still decides the
        // returned error.
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Log.w(TAG, "Error = " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }
}
