/*
 * Builds a POST to the control path that drives the cleaner by hand in one direction. Every body
 * pairs the direction with activity suspend. The action is read when getBody runs, so calling
 * setAction before the request is sent changes it.
 */
package nl.daldevio.android.link.library.cleaner.control.move;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.control.activity.ActivityEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cleaner request for moving the vacuum cleaner manually
 */
public class CleanerMoveRequest extends CleanerVersionedRequest {
    private MoveEnum action;

    public CleanerMoveRequest(GatewayConnection gatewayConnection, MoveEnum action, Response.Listener listener, Response.ErrorListener errorListener) {
        // Object.class is the response type and the listener is raw, so callers get no typed
        // cleaner model back.
        super(gatewayConnection, Method.POST, Object.class, "", listener, errorListener);
        this.action = action;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "control";
    }

    @Override
    public byte[] getBody() {
        JSONObject root = new JSONObject();

        try {
            root.put("direction", getAction().getTypeString());
            // Left gives a body with direction left and activity suspend; a null action throws
            // NullPointerException one line earlier.
            root.put("activity", ActivityEnum.Suspend.getTypeString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString().getBytes();
    }

    public MoveEnum getAction() {
        return action;
    }

    public void setAction(MoveEnum action) {
        this.action = action;
    }

    @Override
    protected String fabricRequestTag() {
        return "Vacuum API Issue: move request failed";
    }
}
