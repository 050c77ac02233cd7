/*
 * Deletes one timer by id with a DELETE to the timers path. The reply is parsed as a plain Object,
 * so the listener receives no typed model.
 */
package nl.daldevio.android.link.library.link.timer.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.response.ReceiverPushRegisterResponse;

public class TimerRemoveRequest extends LinkVersionedRequest<ReceiverPushRegisterResponse> {

    private int timerId;

    public TimerRemoveRequest(GatewayConnection connection, int timerId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(connection, Method.DELETE, Object.class, "timers", listener, errorListener);

        this.timerId = timerId;
    }

    @Override
    public String getUrl() {
        // The id stored by the constructor selects the timer; id 4 yields "timers/4" after the
        // base URL.
        return super.getUrl() + "timers/" + timerId;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Timer request failed";
    }
}
