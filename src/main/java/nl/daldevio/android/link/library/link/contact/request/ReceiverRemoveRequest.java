/*
 * Deletes one receiver with a DELETE to receivers/{id}. The result type is plain Object, so the
 * listener gets whatever the base request makes of the response.
 */
package nl.daldevio.android.link.library.link.contact.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

public class ReceiverRemoveRequest extends LinkVersionedRequest<Object> {

    private int receiverId;

    public ReceiverRemoveRequest(GatewayConnection gatewayConnection, int receiverId, Listener<Object> listener, ErrorListener errorListener) {

        super(gatewayConnection, Method.DELETE, Object.class, "receivers", listener, errorListener);
        this.receiverId = receiverId;
    }

    /**
     * receiverId is appended as given; an id of 0 gives receivers/0.
     */
    @Override public String getUrl() {
        return super.getUrl() + "receivers/" + receiverId;
    }
}
