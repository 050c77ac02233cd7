/*
 * Reads a single timer with a GET and an empty body, and parses the reply as one TimerTaskModel.
 */
package nl.daldevio.android.link.library.link.timer.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

public class TimerGetRequest extends LinkVersionedRequest {

    int timerId;

    public TimerGetRequest(GatewayConnection connection, int timerId, Response.Listener<TimerTaskModel> listener,
                                  Response.ErrorListener errorListener) {
        super(connection, Method.GET, TimerTaskModel.class, "", listener, errorListener);

        // Stored after super(...) so that getUrl can build the path; timerId 3 gives the suffix
        // "timers/3".
        this.timerId = timerId;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "timers/" + timerId;
    }

    @Override
    protected String fabricRequestTag() {
        // Returns the same fixed label as the other timer requests.
        return "Link Issue: Timer request failed";
    }
}
