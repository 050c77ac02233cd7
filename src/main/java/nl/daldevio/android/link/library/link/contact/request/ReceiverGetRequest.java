/*
 * Fetches a single receiver by id with a GET to receivers/{id}, passing ReceiverModel.class and
 * the listeners to the base request.
 */
package nl.daldevio.android.link.library.link.contact.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;

public class ReceiverGetRequest extends LinkVersionedRequest<ReceiverModel> {

    private int receiverId;

    public ReceiverGetRequest(GatewayConnection gatewayConnection, int receiverId, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.GET, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiverId = receiverId;
    }

    /**
     * For receiverId 12, this appends receivers/12 to the base URL.
     */
    @Override public String getUrl() {
        return super.getUrl() + "receivers/" + receiverId;
    }
}
