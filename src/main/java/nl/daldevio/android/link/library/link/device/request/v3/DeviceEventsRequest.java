/*
 * Fetches one page of a device's event history with a GET and parses it as an array of
 * DeviceHistoryEventV3. The page start comes from the constructor and the page size from the
 * shared REQUESTED_RECORDS value, and getUrl combines them into query parameters.
 */
package nl.daldevio.android.link.library.link.device.request.v3;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.response.v3.DeviceHistoryEventV3;

public class DeviceEventsRequest extends LinkVersionedRequest {

    /**
     * Public, static and not final, so changing it alters the page size of every instance whose
     * URL is built afterwards.
     */
    public static int REQUESTED_RECORDS = 30;

    private int startEvent = 0;
    private int deviceId;


    public DeviceEventsRequest(GatewayConnection connection, int deviceId, int startEvent, Response.Listener<DeviceHistoryEventV3[]> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, DeviceHistoryEventV3[].class, "", listener, errorListener);
        // Uses longer retry policy values (5000, 2, 0) than the 500 used by the state POSTs.
        setRetryPolicy(new LinkJsonRequest.Policy(5000, 2, 0));
        this.deviceId = deviceId;
        this.startEvent = startEvent;
    }
    /**
     * Leaves startEvent at 0, so the first page is requested.
     */
    public DeviceEventsRequest(GatewayConnection connection, int deviceId, Response.Listener<DeviceHistoryEventV3[]> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, DeviceHistoryEventV3[].class, "", listener, errorListener);
        setRetryPolicy(new LinkJsonRequest.Policy(5000, 2, 0));
        this.deviceId = deviceId;

    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        url += "devices/" + getDeviceId() + "/events";
        // Only a positive start adds index: for device 7, start 0 gives
        // "devices/7/events?limit=30" and start 30 gives "devices/7/events?index=30&limit=30"; a
        // negative start falls into the first case.
        if(startEvent > 0){
            url += "?index="+startEvent+"&limit="+REQUESTED_RECORDS;
        }else{
            url += "?limit="+REQUESTED_RECORDS;
        }
        return url;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
