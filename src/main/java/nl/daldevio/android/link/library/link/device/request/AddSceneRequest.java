/*
 * POSTs a scene device as JSON to the devices endpoint under the versioned Link base URL; the
 * reply is parsed as a DeviceModel and handed to the listener.
 */
package nl.daldevio.android.link.library.link.device.request;

import android.util.Log;

import com.android.volley.Response;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.scene.SceneDeviceModel;

public class AddSceneRequest extends LinkVersionedRequest {

    private static final String TAG = AddSceneRequest.class.getSimpleName();
    private static final int DEVICE_CONNECT_TIMEOUT = 5000;

    private SceneDeviceModel device;

    public AddSceneRequest(GatewayConnection connection, SceneDeviceModel device, Response.Listener<SceneDeviceModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.POST, DeviceModel.class, "", listener, errorListener);
        this.device = device;
        // Replaces the inherited retry policy with one built from 5000, 1 and 0.0F.
        setRetryPolicy(new LinkJsonRequest.Policy(DEVICE_CONNECT_TIMEOUT, 1, 0.0F));
    }

    @Override
    public String getUrl() {
        // Appended to the base URL supplied by LinkVersionedRequest.
        return super.getUrl() + "devices/";
    }

    @Override
    public byte[] getBody() {
        // Stays empty if serialization fails, so the request then goes out with an empty body
        // instead of throwing.
        String description = "";
        try {
            description = mapper.writeValueAsString(device);
            Log.d(TAG, "" + description);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // Encodes with the platform default charset.
        return description.getBytes();
    }
}
