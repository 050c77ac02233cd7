/*
 * Asks the gateway to apply an update by POSTing {"id": id} to firmware/apply, and parses the
 * reply as a StartUpdateResponse. The constructor with a forced flag swaps the inherited retry
 * policy when the flag is false; otherwise both constructors behave the same.
 */
package nl.daldevio.android.link.library.link.update.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.update.response.StartUpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to start updating a update
 */
public class StartUpdateRequest extends LinkJsonRequest<StartUpdateResponse> {

    public StartUpdateRequest(GatewayConnection connection, String id, Response.Listener listener,
                              Response.ErrorListener errorListener) {

        super(connection, Method.POST, StartUpdateResponse.class, createRequestBody(id), listener, errorListener);
    }


    public StartUpdateRequest(GatewayConnection connection, boolean forced, String id, Response.Listener listener,
                              Response.ErrorListener errorListener) {

        super(connection, Method.POST, StartUpdateResponse.class, createRequestBody(id), listener, errorListener);
        if(!forced) {
            // Uses the same values as the non-forced download request: 30000, 0 and 0.0F.
            setRetryPolicy(new Policy(30000, 0, 0.0F));
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "firmware/apply";
    }

    public static String createRequestBody(String id) {

        String body = "";

        JSONObject jsonObject = new JSONObject();
        try {
            // For id "42" the body is {"id":"42"}; under org.json rules a null id removes the key,
            // giving "{}".
            jsonObject.put("id", id);
            body = jsonObject.toString();
        } catch (JSONException e) {
            // Any JSON failure leaves the body empty rather than throwing.
            e.printStackTrace();
        }

        return body;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Firmware request failed";
    }
}
