/*
 * Creates a room by POSTing {"name": roomName} to the versioned base URL with "rooms/" appended,
 * and parses the reply into a RoomModel. One constructor copies the name out of a RoomModel at
 * construction, so later edits to that model do not reach the body. The other constructor takes
 * the name directly.
 */
package nl.daldevio.android.link.library.link.room.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.room.model.RoomModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCreateRequest extends LinkVersionedRequest<RoomModel>
{
    private String roomName;

    public RoomCreateRequest(GatewayConnection gatewayConnection, RoomModel roomModel, Response.Listener<RoomModel> responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.POST, RoomModel.class, "", responseListener, errorListener);
        roomName = roomModel.getName();
    }

    public RoomCreateRequest(GatewayConnection gatewayConnection, String roomName, Response.Listener<RoomModel> responseListener, Response.ErrorListener errorListener)
    {
        super(gatewayConnection, Request.Method.POST, RoomModel.class, "", responseListener, errorListener);
        this.roomName = roomName;
    }

    public String getUrl()
    {
        return super.getUrl() + "rooms/";
    }

    @Override
    public byte[] getBody()
    {
        JSONObject jsonObject = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a null name sends "{}".
            jsonObject.put("name", roomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Encoded with the platform default charset.
        return jsonObject.toString().getBytes();
    }

    protected String fabricRequestTag()
    {
        return "Link Issue: Room request failed";
    }
}
