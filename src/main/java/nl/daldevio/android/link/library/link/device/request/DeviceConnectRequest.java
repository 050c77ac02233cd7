/*
 * Asks the Link over POST to devices/connect to connect a device, sending a small JSON body of
 * name and type taken from ConnectBody. The reply is logged raw, parsed as a DeviceModel by the
 * parent, and logged again when delivered. Serialization goes through the static
 * createRequestBody, which uses the inherited mapper.
 */
package nl.daldevio.android.link.library.link.device.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * Asks the Link to connect to a nearby device of the given type and name.
 */
public class DeviceConnectRequest extends LinkVersionedRequest<DeviceModel> {
    public static String TAG = DeviceConnectRequest.class.getSimpleName();
    /**
     * Built once in the constructor from the type and name passed in.
     */
    private ConnectBody body;

    public DeviceConnectRequest(final GatewayConnection connection,
                                final DeviceTypeEnum deviceType,
                                final String deviceName,
                                final Response.Listener listener,
                                final Response.ErrorListener errorListener) {
        super(connection, Method.POST, DeviceModel.class, "", listener, errorListener);
        body = new ConnectBody(deviceType, deviceName);

        // Sets a retry policy built from 30000, 0 and 0.0F in place of the inherited one.
        setRetryPolicy(new LinkJsonRequest.Policy(30000, 0, 0.0F));
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "devices/connect";
    }

    @Override
    protected Response<DeviceModel> parseNetworkResponse(final NetworkResponse response) {
        Log.w(TAG, "response: " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(final DeviceModel response) {
        Log.w(TAG, "deliverResponse: " + response);
        super.deliverResponse(response);
    }

    @Override
    public byte[] getBody() {
        // createRequestBody runs twice here, once for the log line and once for the bytes that are
        // sent.
        Log.w(TAG, "getBody: " + createRequestBody(body));
        return createRequestBody(body).getBytes();
    }

    /**
     * Returns an empty string when Jackson cannot serialize the body, so the caller then sends an
     * empty body.
     */
    public static String createRequestBody(ConnectBody body) {
        String string = "";
        try {
            string = mapper.writeValueAsString(body);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return  string;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing DeviceConnectRequest.
     */
    class ConnectBody {
        private DeviceTypeEnum deviceType;
        /**
         * Stays empty when the no-argument constructor is used.
         */
        private String deviceName = "";

        public ConnectBody() {
        }

        public ConnectBody(DeviceTypeEnum deviceType, String deviceName) {
            this.deviceName = deviceName;
            this.deviceType = deviceType;
        }

        /**
         * Written under "name" in the JSON body, for example {"name":"Hall","type":...}.
         */
        @JsonProperty("name")
        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        /**
         * Written under "type"; its JSON form depends on how DeviceTypeEnum serializes.
         */
        @JsonProperty("type")
        public DeviceTypeEnum getType() {
            return deviceType;
        }

        public void setType(DeviceTypeEnum type) {
            this.deviceType = type;
        }
    }
}
