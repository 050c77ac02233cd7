/*
 * Builds a GET request for one device's last-24-hours log, which the versioned base request parses
 * into a Last24HourGraphModel.
 */
package nl.daldevio.android.link.library.link.graph.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.graph.model.graph.Last24HourGraphModel;

public class Last24HoursGraphRequest extends LinkVersionedRequest<Last24HourGraphModel>
{
    private static final String TAG = Last24HoursGraphRequest.class.getSimpleName();

    /**
     * Set once in the constructor and read only when the URL is built.
     */
    int deviceId;

    public Last24HoursGraphRequest(GatewayConnection connection, int deviceId, Response.Listener<Last24HourGraphModel> responseListener, Response.ErrorListener errorListener)
    {
        // The empty string passed here does not carry the path; the device path is added in
        // getUrl.
        super(connection,
                Request.Method.GET,
                Last24HourGraphModel.class,
                "",
                responseListener,
                errorListener);

        this.deviceId = deviceId;

    }


    @Override
    public String getUrl()
    {
        // The device segment is appended to the parent's URL, so deviceId 7 adds
        // "devices/7/log/last24h" to the end.
        return super.getUrl() + "devices/" + deviceId + "/log/last24h";
    }

    @Override
    protected Response<Last24HourGraphModel> parseNetworkResponse(NetworkResponse response)
    {
        return super.parseNetworkResponse(response);
    }

}
