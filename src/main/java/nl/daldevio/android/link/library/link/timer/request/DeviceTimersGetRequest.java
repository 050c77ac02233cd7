/*
 * Fetches the timers of one device with a GET and no body, and parses the reply as a
 * TimerTaskModel array. The device id is stored after the superclass constructor runs and is read
 * only when getUrl builds the path.
 */
package nl.daldevio.android.link.library.link.timer.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

public class DeviceTimersGetRequest extends LinkVersionedRequest<TimerTaskModel[]> {

    int deviceId;

    public DeviceTimersGetRequest(GatewayConnection connection, int deviceId, Response.Listener<TimerTaskModel[]> listener,
                                  Response.ErrorListener errorListener) {
        super(connection, Method.GET, TimerTaskModel[].class, "", listener, errorListener);

        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        // Appends to the inherited base URL; for deviceId 7 the suffix is "devices/7/timers".
        return super.getUrl() + "devices/" + deviceId  + "/timers";
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Timer request failed";
    }
}
