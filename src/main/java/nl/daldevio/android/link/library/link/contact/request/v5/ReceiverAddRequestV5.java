/*
 * Builds the v5 add-receiver POST request. It sends the same JSON body as the v4 request, plus an
 * optional force flag, to the v5 path under the base URL. The receiver and flag are fixed at
 * construction and read each time getBody builds the body.
 */
package nl.daldevio.android.link.library.link.contact.request.v5;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverAddRequestV5 extends LinkVersionedRequest<Object> {

    private ReceiverModel receiver;
    private boolean force;


    public ReceiverAddRequestV5(GatewayConnection connection, ReceiverModel receiver, boolean force, Response.Listener<Object> listener,
                                Response.ErrorListener errorListener) {
        // Method code 1 is Volley's Request.Method.POST.
        super(connection, 1, Object.class, "receivers", listener, errorListener);
        this.receiver = receiver;
        this.force = force;

    }

    @Override
    public byte[] getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", receiver.getName());
            object.put("type", receiver.getType().getTypeString());
            object.put("target", receiver.getTarget());

            JSONArray array = new JSONArray();
            // Unknown presets are dropped; null presets leave the key out, while presets that are
            // all unknown give an empty array.
            if (receiver.getPresets() != null) {
                for (LinkPresetEnum lpe : receiver.getPresets()) {
                    // Do not send unknown presets
                    if (lpe != LinkPresetEnum.unknown)
                    array.put(lpe.getTypeString());
                }
                object.put("presets", array);
            }
            if (receiver.getType() == ReceiverModel.ReceiverType.Sms) {
                object.put("language","nl");
            }

            // Force is sent as the string "true" and only when set; otherwise the key is left out
            // rather than sent as false.
            if(force){
                object.put("force", "true");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString().getBytes();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "v5/receivers";
    }
}
