/*
 * Fetches all devices with a GET to "devices" and parses the reply as an array of DeviceModel.
 * Before the listener sees the array, every model that implements DeviceResponseDataCollector is
 * handed the complete list, so it can fill in data taken from other devices in the same reply.
 */
package nl.daldevio.android.link.library.link.device.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Arrays;
import java.util.List;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceResponseDataCollector;

public class ListDevicesRequest extends LinkVersionedRequest<DeviceModel[]> {

    public ListDevicesRequest(GatewayConnection connection, Response.Listener<DeviceModel[]> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, DeviceModel[].class, "", listener, errorListener);
    }

    @Override
    public String getUrl() {
        String stateUrl = super.getUrl();
        stateUrl += "devices";

        return stateUrl;
    }

    @Override
    protected void deliverResponse(DeviceModel[] response) {
        if (response != null) {
            // Arrays.asList wraps the array without copying, so collectors work on the same
            // objects the listener will receive.
            List<DeviceModel> deviceModels = Arrays.asList(response);

            for (DeviceModel deviceModel : deviceModels) {
                if (deviceModel instanceof DeviceResponseDataCollector) {
                    ((DeviceResponseDataCollector) deviceModel).collectDataFromResponse(deviceModels);
                }
            }
        }

        // Runs even when the response is null, which skips the collection step and passes null on
        // to the listener.
        super.deliverResponse(response);
    }
}
