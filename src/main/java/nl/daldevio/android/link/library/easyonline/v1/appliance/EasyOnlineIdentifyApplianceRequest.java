package nl.daldevio.android.link.library.easyonline.v1.appliance;

import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identify an appliance by its MAC address.
 */
public class EasyOnlineIdentifyApplianceRequest extends EasyOnlineJsonRequest<AuthGatewayModel> {

    private String macAddress;
    private AuthGatewayTypeEnum typeEnum;

    /**
     * Identify an appliance by its MAC address.
     *
     * @param macAddress    MAC address of the device to identify
     * @param typeEnum      type of the device
     * @param listener      callback receives a successCallback of the result
     * @param errorListener callback receives a errorCallback of the result
     */
    public EasyOnlineIdentifyApplianceRequest(String macAddress, AuthGatewayTypeEnum typeEnum, Response.Listener<AuthGatewayModel> listener, Response.ErrorListener errorListener) {
        // Passing null as the request body leaves getBody below as the only source of the JSON
        // payload.
        super(Method.POST, AuthGatewayModel.class, null, listener, errorListener);
        this.macAddress = macAddress;
        this.typeEnum = typeEnum;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The enum object itself is put here, not its getType() value as the link requests
            // send, so the wire value comes from how JSONObject renders the enum.
            jsonObject.put("type", typeEnum);
            jsonObject.put("mac_address", macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset. On a JSON failure the body is still sent,
        // missing any field added after the failure.
        return jsonObject.toString().getBytes();
    }

    @Override
    public String getUrl() {
        // The base URL must end with a slash, or the path joins onto the last segment.
        return super.getUrl() + "appliance/identify";
    }

    /**
     * Generate a tag used for printouts to fabric/crashlytics
     *
     * @return A string describing this request
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineIdentifyApplianceRequest";
    }

}
