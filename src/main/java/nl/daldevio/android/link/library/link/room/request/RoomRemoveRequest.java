/*
 * Deletes a room with a DELETE to "rooms/" plus the id. It passes null as the body, where the
 * other requests pass "", and accepts any reply as a plain Object through a raw listener.
 */
package nl.daldevio.android.link.library.link.room.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;

public class RoomRemoveRequest extends LinkVersionedRequest<Object>
{
    private int roomId;

    public RoomRemoveRequest(GatewayConnection gatewayConnection, int roomId, Response.Listener responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.DELETE, Object.class, null, responseListener, errorListener);
        this.roomId = roomId;
    }

    public String getUrl()
    {
        return super.getUrl() + "rooms/" + roomId;
    }

    @Override
    protected String fabricRequestTag()
    {
        return "Link Issue: Room request failed";
    }
}
