/*
 * Builds a POST to the control path that sets a cleaning program and the activity work in the same
 * body. The program is read from the field when getBody runs. The listener is raw, with
 * Object.class as the response type.
 */
package nl.daldevio.android.link.library.cleaner.control.program;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.control.activity.ActivityEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cleaner request for starting or changing the cleaning program
 */
public class CleanerProgramRequest extends CleanerVersionedRequest {
    private ProgramEnum action;

    public CleanerProgramRequest(GatewayConnection gatewayConnection, ProgramEnum action, Response.Listener listener, Response.ErrorListener errorListener) {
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
            root.put("program", getAction().getTypeString());
            // Always paired with work, so DeepClean gives program deep_clean and activity work in
            // one body; a null program throws NullPointerException on the line before.
            root.put("activity", ActivityEnum.StartCleaning.getTypeString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString().getBytes();
    }

    public ProgramEnum getAction() {
        return action;
    }

    public void setAction(ProgramEnum action) {
        this.action = action;
    }

    @Override
    protected String fabricRequestTag() {
        return "Cleaner Issue: Device control failed";
    }
}
