/*
 * Lists rooms with a GET to "rooms", with no trailing slash, unlike the create request's "rooms/".
 * The reply parses into a RoomModel array, and each element is built through RoomModel's JSON
 * constructor, so each room has position 0 and localOnly false.
 */
package nl.daldevio.android.link.library.link.room.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.room.model.RoomModel;

public class RoomsListRequest extends LinkVersionedRequest<RoomModel[]>
{
    public RoomsListRequest(GatewayConnection gatewayConnection, Response.Listener<RoomModel[]> responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.GET, RoomModel[].class, "", responseListener, errorListener);
    }

    public String getUrl()
    {
        return super.getUrl() + "rooms";
    }

    protected String fabricRequestTag()
    {
        return "Link Issue: Room request failed";
    }
}
