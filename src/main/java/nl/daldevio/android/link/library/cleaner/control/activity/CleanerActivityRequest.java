/*
 * Builds a POST to the control path that switches the cleaner's activity, for example to charge or
 * suspend. The body holds only the activity string, read from the field when getBody runs. The
 * listener is typed to CleanerModel.
 */
package nl.daldevio.android.link.library.cleaner.control.activity;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.status.model.base.CleanerModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cleaner request for changing the activity
 *
 * Used to set the vacuum to charge mode or to stop the cleaning process
 */
public class CleanerActivityRequest extends CleanerVersionedRequest {
    private ActivityEnum activity;

    public CleanerActivityRequest(GatewayConnection gatewayConnection, ActivityEnum activity, Response.Listener<CleanerModel> listener, Response.ErrorListener errorListener) {
        super(gatewayConnection, Method.POST, CleanerModel.class, "", listener, errorListener);

        this.activity = activity;
    }

    @Override
    public String getUrl() {
        // The move and program requests post to this same control path, each with a different set
        // of keys.
        return super.getUrl() + "control";
    }

    @Override
    public byte[] getBody() {
        JSONObject root = new JSONObject();

        try {
            // Charge gives {"activity":"charge"}; a null activity throws NullPointerException
            // outside the JSONException handler.
            root.put("activity", getActivity().getTypeString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString().getBytes();
    }

    public ActivityEnum getActivity() {
        return activity;
    }

    public void setActivity(ActivityEnum activity) {
        this.activity = activity;
    }

    @Override
    protected String fabricRequestTag() {
        return "Vacuum API Issue: Activity request failed";
    }
}
