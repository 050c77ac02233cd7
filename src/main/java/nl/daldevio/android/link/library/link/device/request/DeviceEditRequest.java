/*
 * PUTs a whole device serialized as JSON to devices/{id} and parses the reply as a DeviceModel.
 */
package nl.daldevio.android.link.library.link.device.request;

import android.util.Log;

import com.android.volley.Response;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;

public class DeviceEditRequest extends LinkVersionedRequest {

    private DeviceModel device;
    private static final int DEVICE_CONNECT_TIMEOUT = 5000;

    public DeviceEditRequest(GatewayConnection connection, DeviceModel device, Response.Listener<DeviceModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.PUT, DeviceModel.class, "", listener, errorListener);
        this.device = device;
        // Replaces the inherited retry policy with one built from 5000, 1 and 0.0F.
        setRetryPolicy(new LinkJsonRequest.Policy(DEVICE_CONNECT_TIMEOUT, 1, 0.0F));
    }

    @Override
    public String getUrl() {
        // The device must be non-null, since its id forms the path.
        return super.getUrl() + "devices/" + device.getId();
    }

    @Override
    public byte[] getBody() {
        // Left empty when Jackson fails, so an empty body is sent.
        String description = "";
        try {
            description = mapper.writeValueAsString(device);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Log.w(DeviceEditRequest.class.getSimpleName(), "" + description);
        return description.getBytes();
    }
}
