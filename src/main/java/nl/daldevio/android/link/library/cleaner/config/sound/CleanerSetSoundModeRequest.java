/*
 * Builds a POST that changes the cleaner's notification sound by sending one JSON field to the
 * configure path below the base request URL. The sound mode is read only when getBody runs, so
 * calling setSoundModeEnum after construction still changes what is sent. The listener is typed to
 * CleanerModel.
 */
package nl.daldevio.android.link.library.cleaner.config.sound;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.status.model.base.CleanerModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cleaner request for changing the notification sound of the vacuum cleaner
 */
public class CleanerSetSoundModeRequest extends CleanerVersionedRequest {
    private SoundModeEnum soundModeEnum;

    public CleanerSetSoundModeRequest(GatewayConnection gatewayConnection, SoundModeEnum soundModeEnum, Response.Listener<CleanerModel> listener, Response.ErrorListener errorListener) {
        super(gatewayConnection, Method.POST, CleanerModel.class, "", listener, errorListener);
        this.soundModeEnum = soundModeEnum;
    }

    @Override
    public String getUrl() {
        // Appends the segment without adding a separator, so the final path depends on how the
        // base URL ends.
        return super.getUrl() + "configure";
    }

    @Override
    public byte[] getBody() {
        JSONObject root = new JSONObject();

        try {
            // For Beeps this yields {"sound":"beeps"}; a null mode throws NullPointerException,
            // which the JSONException handler does not catch.
            root.put("sound", getSoundModeEnum().getTypeString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString().getBytes();
    }

    public SoundModeEnum getSoundModeEnum() {
        return soundModeEnum;
    }

    public void setSoundModeEnum(SoundModeEnum soundModeEnum) {
        this.soundModeEnum = soundModeEnum;
    }

    @Override
    protected String fabricRequestTag() {
        return "Vacuum API Issue: sound request failed";
    }
}
