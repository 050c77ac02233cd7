/*
 * Renames a room by sending a PUT to "rooms/" plus the id, with {"name": newName} as the body, and
 * parses the reply into a RoomModel. This request gets its own retry policy in the constructor,
 * while the other room requests keep whatever policy their superclass gives.
 */
package nl.daldevio.android.link.library.link.room.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.room.model.RoomModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNameEditRequest extends LinkVersionedRequest<RoomModel>
{
    private String newRoomName;
    private int roomId;

    public RoomNameEditRequest(GatewayConnection gatewayConnection, int roomId, String newName, Response.Listener<RoomModel> responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.PUT, RoomModel.class, "", responseListener, errorListener);
        this.roomId = roomId;
        newRoomName = newName;

        // The policy is set after the fields, on this request only.
        setRetryPolicy(new LinkJsonRequest.Policy(10000, 1, 0f));
    }

    public String getUrl()
    {
        return super.getUrl() + "rooms/" + roomId;
    }

    @Override
    public byte[] getBody()
    {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null newName removes the key in org.json, so the body becomes "{}".
            jsonObject.put("name", newRoomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().getBytes();
    }

    protected String fabricRequestTag()
    {
        return "Link Issue: Room request failed";
    }
}
