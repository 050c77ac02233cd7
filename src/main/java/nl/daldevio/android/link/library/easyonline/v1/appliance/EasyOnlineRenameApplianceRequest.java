package nl.daldevio.android.link.library.easyonline.v1.appliance;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineDeviceTokenJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rename the device.
 */
public class EasyOnlineRenameApplianceRequest extends EasyOnlineDeviceTokenJsonRequest<AuthGatewayModel> {

    private String newName;

    /**
     * Rename the device.
     *
     * @param connection    the currently selected DaldeVio Gateway
     * @param newName       the new name the device should get
     * @param listener      callback receives a successCallback of the result
     * @param errorListener callback receives a errorCallback of the result
     */
    public EasyOnlineRenameApplianceRequest(GatewayConnection connection, String newName, Response.Listener<AuthGatewayModel> listener, Response.ErrorListener errorListener) {
        // Unlike the identify and link requests, this goes through the device-token base class and
        // carries the gateway connection used in getUrl.
        super(connection, Method.POST, AuthGatewayModel.class, null, listener, errorListener);
        this.newName = newName;
    }

    @Override
    public String getUrl() {
        // The appliance renamed is always the connection's own gateway, so the URL has no separate
        // identifier argument.
        return super.getUrl() + "appliance/" + gatewayConnection.getIdentifier();
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", newName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    /**
     * Generate a tag used for printouts to fabric/crashlytics
     *
     * @return A string describing this request
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineRenameApplianceRequest";
    }
}
