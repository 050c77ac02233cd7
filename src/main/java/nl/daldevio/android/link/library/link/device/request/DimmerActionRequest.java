/*
 * Sets a dimmer's state by POSTing the JSON from DimmerSocketStateModel.toJSONObject to
 * devices/{id}/state and parses the reply as a DimmerSocketModel. State and id are read when the
 * URL and body are built, so setters must run before the request is queued.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketModel;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketStateModel;

public class DimmerActionRequest extends LinkVersionedRequest {

    private DimmerSocketStateModel state;
    private int ledId;

    public DimmerActionRequest(GatewayConnection connection, int ledId, DimmerSocketStateModel state, Response.Listener<DimmerSocketModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.POST, DimmerSocketModel.class, "", listener, errorListener);
        this.state = state;
        this.ledId = ledId;
        // Retry policy built from 500, 1 and 0.0F, a much smaller first value than the other
        // device requests use.
        setRetryPolicy(new LinkJsonRequest.Policy(500, 1, 0.0F));
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "devices/" + ledId + "/state";
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only delegates, so errors reach the error listener unchanged.
        super.deliverError(error);
    }

    @Override
    protected String fabricRequestTag(){
        // Overrides fabricRequestTag with a fixed label for this request.
        return "Link Issue: Device state failed";
    }

    @Override
    public byte[] getBody() {
        // State must be non-null here; the body is the state's JSON text encoded with the platform
        // default charset.
        return getState().toJSONObject().toString().getBytes();
    }

    public DimmerSocketStateModel getState() {
        return state;
    }

    public void setState(DimmerSocketStateModel state) {
        this.state = state;
    }

    public int getLedId() {
        return ledId;
    }

    public void setLedId(int ledId) {
        this.ledId = ledId;
    }
}
