/*
 * Builds a Volley PUT request that updates an existing automation task on the gateway. The task's
 * id selects the URL and the whole task is serialised to JSON as the body, while the base class
 * parses the reply as a TaskModelV19. Response and error bodies are logged first.
 */
package nl.daldevio.android.link.library.link.automation.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

/**
 * We kunnen een TaskModel v19 aanpassen
 */
public class EditAutomationTaskV19Request extends LinkVersionedRequest<TaskModelV19> {
    private static final String TAG = EditAutomationTaskV19Request.class.getSimpleName();

    private TaskModelV19 taskModelV19;

    public EditAutomationTaskV19Request(GatewayConnection connection, TaskModelV19 taskModelV19, Response.Listener<TaskModelV19> listener, Response.ErrorListener errorListener) {
        super(connection, Method.PUT, TaskModelV19.class, "", listener, errorListener);
        this.taskModelV19 = taskModelV19;
    }

    @Override
    public String getUrl() {
        // Read from the model each time the URL is requested, so the model must carry its id; for
        // example id 7 gives automation/7 after the base URL.
        return super.getUrl() + "automation/" + taskModelV19.getId();
    }

    @Override
    public byte[] getBody() {
        String jsonString = "";
        try {
            // On a serialisation failure the exception is printed and an empty body is sent.
            jsonString = mapper.writeValueAsString(taskModelV19);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Log.d(TAG, jsonString);
        return jsonString.getBytes();
    }

    @Override
    protected Response<TaskModelV19> parseNetworkResponse(NetworkResponse response) {
        Log.w(TAG, "response = " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // Logs the error body only when one is present.
            Log.w(TAG, "Error = " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }
}
