/*
 * Lists all receivers with a GET to receivers, asking the base request for ReceiverModel[] so the
 * listener gets an array.
 */
package nl.daldevio.android.link.library.link.contact.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;

public class ReceiversGetRequest extends LinkVersionedRequest<ReceiverModel[]> {

    public ReceiversGetRequest(GatewayConnection gatewayConnection, Listener<ReceiverModel[]> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.GET, ReceiverModel[].class, "receivers", listener, errorListener);
    }

    /**
     * Same collection path as the push register request, but with GET; no id is added.
     */
    @Override public String getUrl() {
        return super.getUrl() + "receivers";
    }
}
