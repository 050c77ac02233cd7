/*
 * POST request that renames the link. Like the info and location requests, it targets the
 * versioned "info" URL, and it sends a body with a single name key.
 */
package nl.daldevio.android.link.library.link.info.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkNameEditRequest extends LinkVersionedRequest {
    private String linkName;

    @Override
    public String getUrl() {
        return super.getUrl() + "info";
    }


    public LinkNameEditRequest(GatewayConnection connection, String linkName, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, Object.class, "", listener, errorListener);
        this.linkName = linkName;
    }

    /**
     * The name "Kitchen" gives {"name":"Kitchen"}, while a null name removes the key and gives {}.
     * Any JSONException is printed, and the body built so far is still returned.
     */
    @Override
    public byte[] getBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("name", linkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString().getBytes();
    }
}
