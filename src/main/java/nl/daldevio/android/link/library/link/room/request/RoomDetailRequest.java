/*
 * Fetches one room with a GET to "rooms/" plus the id, parsed into RoomDetailsResponse. Room id 7
 * gives ".../rooms/7". The URL is rebuilt from the roomId field on each getUrl call instead of
 * being passed to the superclass.
 */
package nl.daldevio.android.link.library.link.room.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.room.response.RoomDetailsResponse;

public class RoomDetailRequest extends LinkJsonRequest<RoomDetailsResponse>
{
    private int roomId;

    public RoomDetailRequest(GatewayConnection gatewayConnection, int roomId, Response.Listener responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.GET, RoomDetailsResponse.class, "", responseListener, errorListener);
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
