/*
 * Sends a PUT to receivers/{id} that changes one stored receiver, with ReceiverModel.class and the
 * listeners handed to the base request. Each constructor fills a different subset of the fields,
 * and getBody writes only the non-null ones as JSON. Fields a constructor leaves unset are
 * therefore absent from the body rather than sent as empty.
 */
package nl.daldevio.android.link.library.link.contact.request;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel.ReceiverType;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverEditRequest extends LinkVersionedRequest<ReceiverModel> {

    private String receiverName;
    private int receiverId;
    /**
     * This is a Boolean so an unset value can be told apart from false. getBody writes it only
     * when it is set.
     */
    private Boolean active;
    private ReceiverType receiverType;
    private String target;
    private LinkPresetEnum[] presets;
    private ReceiverModel receiver;

    public ReceiverEditRequest(GatewayConnection gatewayConnection, int id, String target, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.PUT, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiverId = id;
        this.target = target;
    }

    public ReceiverEditRequest(GatewayConnection gatewayConnection, String receiverName, int receiverId, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.PUT, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiverId = receiverId;
        this.receiverName = receiverName;
    }

    /**
     * Only the active flag is set here; name, target, type and presets stay null and are left out
     * of the body.
     */
    public ReceiverEditRequest(GatewayConnection gatewayConnection, int receiverId, boolean active, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.PUT, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiverId = receiverId;
        this.active = active;
    }

    public ReceiverEditRequest(GatewayConnection gatewayConnection, String receiverName, String target, int receiverId, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.PUT, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.target = target;
    }

    public ReceiverEditRequest(GatewayConnection gatewayConnection, int receiverId, String receiverName, String target, boolean isActive, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.PUT, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.target = target;
        this.active = isActive;
    }

    /**
     * Copies fields from the model but not its active flag, so the body carries no "active" key.
     * The preset array reference is kept, not copied, so changes to it before getBody runs show in
     * the body. A null receiver throws NullPointerException.
     */
    public ReceiverEditRequest(GatewayConnection gatewayConnection, ReceiverModel receiver, Listener<ReceiverModel> listener, ErrorListener errorListener) {
        super(gatewayConnection, Method.PUT, ReceiverModel.class, "receivers", listener, errorListener);
        this.receiver = receiver;
        this.receiverName = receiver.getName();
        this.receiverId = receiver.getId();
        this.receiverType = receiver.getType();
        this.target = receiver.getTarget();
        this.presets = receiver.getPresets();
    }

    /**
     * For example, a request built with name "Home" and receiverId 7 produces {"name":"Home"} and
     * sends it to a URL ending in receivers/7.
     */
    @Override public byte[] getBody() {

        JSONObject jsonBody = new JSONObject();
        try {
            if (receiverName != null) {
                jsonBody.put("name", receiverName);
            }
            if (target != null) {
                jsonBody.put("target", target);
            }
            if (active != null) {
                jsonBody.put("active", active.booleanValue());
            }
            if (presets != null) {
                JSONArray presetArray = new JSONArray();
                // getTypeString is called on each element, so every entry in presets must be
                // non-null; indexes are filled in order.
                for (int i = 0; i < presets.length; i++) {
                    presetArray.put(i, presets[i].getTypeString());
                }
                jsonBody.put("presets", presetArray);
            }
            if (receiverType != null) {
                jsonBody.put("type", receiverType.getTypeString());
                // SMS receivers also get a fixed "language" value; other types send no language
                // key.
                if (receiverType == ReceiverType.Sms) {
                    jsonBody.put("language", "nl");
                }
            }
            Log.d("ReceiverEditRequest", jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encoded with the platform default charset.
        return jsonBody.toString().getBytes();
    }

    @Override public String getUrl() {
        // The id goes in the path; for id 7 the suffix is receivers/7.
        return super.getUrl() + "receivers/" + receiverId;
    }
}
