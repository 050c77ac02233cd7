/*
 * POST request that updates the link's location at the versioned "info" URL. Its JSON body is
 * built from latitude, longitude and, when given, a city name. The response is typed as a plain
 * Object.
 */
package nl.daldevio.android.link.library.link.info.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkLocationEditRequest extends LinkVersionedRequest {
    private Double latitude;
    private Double longitude;
    private String city;

    @Override
    public String getUrl() {
        return super.getUrl() + "info";
    }

    /**
     * Without a city argument the city field stays null, so getBody leaves the city key out.
     */
    public LinkLocationEditRequest(GatewayConnection connection, Double latitude, Double longitude, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, Object.class, "", listener, errorListener);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LinkLocationEditRequest(GatewayConnection connection, Double latitude, Double longitude, String city, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, Object.class, "", listener, errorListener);
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }


    /**
     * Builds the body again on each call. For example, latitude 52.1, longitude 5.1 and no city
     * give {"latitude":52.1,"longitude":5.1}. A null latitude or longitude is dropped too, since
     * JSONObject.put with null removes the key. A NaN or infinite value makes put throw; the
     * exception is printed, and the body holds only the keys added before it.
     */
    @Override
    public byte[] getBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("latitude", latitude);
            jsonBody.put("longitude", longitude);
            if (city != null) {
                jsonBody.put("city", city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encodes with the platform default charset.
        return jsonBody.toString().getBytes();
    }
}
