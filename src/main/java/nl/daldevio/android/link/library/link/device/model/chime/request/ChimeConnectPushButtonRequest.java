/*
 * Sends the full set of push-button links for chimes as a POST to the gateway's versioned base URL
 * plus "devices/chimes", and expects no response body. The map is kept from construction and read
 * only when getBody runs, so changes made to it before sending show up in the body.
 */
package nl.daldevio.android.link.library.link.device.model.chime.request;

import android.util.Log;

import com.android.volley.Response;

import java.util.List;
import java.util.Map;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for updating the chime connect to a new set of associated push buttons
 */

public class ChimeConnectPushButtonRequest extends LinkVersionedRequest
{
    private static final String TAG = "ChimeConnectPushButtonRequest";
    private Map<Integer, List<Integer>> pushButtonMap;

    public ChimeConnectPushButtonRequest(GatewayConnection connection, Map<Integer, List<Integer>> pushButtonMap, Response.Listener<Void> listener, Response.ErrorListener errorListener)
    {
        super(connection, Method.POST, Void.class, "", listener, errorListener);
        // The map is stored by reference and not copied; a null map makes getBody throw when it
        // iterates.
        this.pushButtonMap = pushButtonMap;
    }

    @Override
    public String getUrl()
    {
        return super.getUrl() + "devices/chimes";
    }

    @Override
    public byte[] getBody()
    {
        JSONObject requestBody = new JSONObject();

        //Iterate through buttonMap
        for (Map.Entry<Integer, List<Integer>> entry : this.pushButtonMap.entrySet())
        {
            //Add to jsonObject
            if (entry.getValue() != null)
            {
                if (entry.getValue() != null)
                {
                    try
                    {
                        // Example: key 3 with [7, 9] adds "3":[7,9]. Concatenating with "" turns
                        // the Integer key into its decimal text, and entries with a null list are
                        // left out.
                        requestBody.put(entry.getKey() + "", new JSONArray(entry.getValue()));
                    }
                    catch (JSONException e)
                    {
                        // On a JSONException the trace is printed and only this entry is dropped;
                        // the rest of the body is still built.
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.w(TAG, "requestBody: " + requestBody.toString());
        System.out.println("Sending requestBody: " + requestBody.toString());

        // getBytes() with no charset argument uses the platform's default encoding.
        return requestBody.toString().getBytes();
    }
}
