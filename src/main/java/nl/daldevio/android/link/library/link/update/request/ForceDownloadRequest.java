/*
 * Starts a firmware download by POSTing, to the firmware/download path, a JSON body with one "url"
 * key built from a fixed provisioning base plus the given path. Both constructors build the same
 * body, and the reply is parsed as an UpdateInfoResponse. The constructor that takes a forced flag
 * replaces the inherited retry policy when that flag is false.
 */
package nl.daldevio.android.link.library.link.update.request;

import com.android.volley.Response;

import java.net.URI;
import java.net.URISyntaxException;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.update.response.UpdateInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to start downloading a update
 */
public class ForceDownloadRequest extends LinkJsonRequest<UpdateInfoResponse> {

    public ForceDownloadRequest(GatewayConnection connection, String uri, Response.Listener listener,
                                Response.ErrorListener errorListener) {

        super(connection, Method.POST, UpdateInfoResponse.class, createRequestBody(uri), listener, errorListener);
    }

    public ForceDownloadRequest(GatewayConnection connection, boolean forced, String uri, Response.Listener listener,
                                Response.ErrorListener errorListener) {

        super(connection, Method.POST, UpdateInfoResponse.class, createRequestBody(uri), listener, errorListener);
        if(!forced) {
            // Passes 30000, 0 and 0.0F to Policy; when forced is true, the inherited policy stays,
            // as with the constructor that takes no flag.
            setRetryPolicy(new Policy(30000, 0, 0.0F));
        }
    }


    @Override
    public String getUrl() {
        return super.getUrl() + "firmware/download";
    }

    public static String createRequestBody(String uri) {

        String body = "";

        JSONObject jsonObject = new JSONObject();
        try {
            final URI providerURI = new URI("http://provisioning.vendor.example/link/" + uri);
            // toASCIIString percent-encodes any non-ASCII characters in the path before it goes
            // into the JSON.
            jsonObject.put("url", providerURI.toASCIIString());
            body = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return body;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Firmware request failed";
    }

}
