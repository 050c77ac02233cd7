/*
 * Builds a Volley POST request that adds a receiver. getBody turns the ReceiverModel into a JSON
 * body each time it is called, and getUrl appends the v4 path to the base URL from
 * LinkVersionedRequest.
 */
package nl.daldevio.android.link.library.link.contact.request.v4;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverAddRequestV4 extends LinkVersionedRequest<Object> {

    private ReceiverModel receiver;


    public ReceiverAddRequestV4(GatewayConnection connection, ReceiverModel receiver, Response.Listener<Object> listener,
                                Response.ErrorListener errorListener) {
        // Method code 1 is Volley's Request.Method.POST, and the response is mapped to a plain
        // Object.
        super(connection, 1, Object.class, "receivers", listener, errorListener);
        this.receiver = receiver;

    }

    @Override
    public byte[] getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", receiver.getName());
            object.put("type", receiver.getType().getTypeString());
            object.put("target", receiver.getTarget());

            JSONArray array = new JSONArray();
            // If presets are null, the key is left out; if every preset is unknown, an empty array
            // is still sent.
            if (receiver.getPresets() != null) {
                for (LinkPresetEnum lpe : receiver.getPresets()) {
					// Do not send unknown presets
                    if (lpe != LinkPresetEnum.unknown)
                    array.put(lpe.getTypeString());
                }
                object.put("presets", array);
            }
            // Only SMS receivers get a language field.
            if (receiver.getType() == ReceiverModel.ReceiverType.Sms) {
                object.put("language","nl");
            }

        } catch (JSONException e) {
            // On a JSON error, the fields put so far are still sent.
            e.printStackTrace();
        }
        return object.toString().getBytes();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "v4/receivers";
    }
}
