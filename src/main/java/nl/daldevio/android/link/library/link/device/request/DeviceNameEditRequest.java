/*
 * Renames a device with PUT devices/{id}, sending only a JSON name field; the reply is parsed as a
 * DeviceModel.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceNameEditRequest extends LinkVersionedRequest {

    private int deviceId;
    private String deviceName;

    private static final int DEVICE_CONNECT_TIMEOUT = 5000;

    public DeviceNameEditRequest(GatewayConnection connection, int deviceId, String deviceName, Response.Listener<DeviceModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.PUT, DeviceModel.class, "", listener, errorListener);
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        // Replaces the inherited retry policy with one built from 5000, 1 and 0.0F.
        setRetryPolicy(new LinkJsonRequest.Policy(DEVICE_CONNECT_TIMEOUT, 1, 0.0F));
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "devices/" + deviceId;
    }

    @Override
    public byte[] getBody() {
        JSONObject object = new JSONObject();
        try {
            // With a null name org.json removes the key and the body becomes {}; otherwise it is,
            // for example, {"name":"Kitchen"}.
            object.put("name", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString().getBytes();
    }
}
