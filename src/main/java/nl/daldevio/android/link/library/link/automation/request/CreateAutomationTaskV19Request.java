/*
 * Builds a Volley POST request that creates an automation task on the gateway. The given task is
 * serialised to JSON as the body, and the base class parses the reply as a TaskModelV19. Response
 * bodies and error bodies are logged before the base class handles them.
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
 * We kunnen een TaskModel v19 aanmaken
 */
public class CreateAutomationTaskV19Request extends LinkVersionedRequest<TaskModelV19> {
    private static final String TAG = CreateAutomationTaskV19Request.class.getSimpleName();

    private TaskModelV19 taskModelV19;

    public CreateAutomationTaskV19Request(GatewayConnection connection, TaskModelV19 taskModelV19, Response.Listener<TaskModelV19> listener, Response.ErrorListener errorListener) {
        super(connection, Method.POST, TaskModelV19.class, "", listener, errorListener);
        this.taskModelV19 = taskModelV19;
    }

    @Override
    public String getUrl() {
        // Appends the automation path to the URL the versioned base request supplies.
        return super.getUrl() + "automation/";
    }

    @Override
    public byte[] getBody() {
        String jsonString = "";
        try {
            // The mapper comes from the base class; if serialisation fails the body stays empty
            // rather than aborting the request.
            jsonString = mapper.writeValueAsString(taskModelV19);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Log.d(TAG, jsonString);

        // Encoded with the platform default charset.
        return jsonString.getBytes();
    }

    @Override
    protected Response<TaskModelV19> parseNetworkResponse(NetworkResponse response) {
        Log.w(TAG, "response = " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only errors that carry a response with data are logged; others pass straight to the base
        // class.
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Log.w(TAG, "Error = " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }
}
