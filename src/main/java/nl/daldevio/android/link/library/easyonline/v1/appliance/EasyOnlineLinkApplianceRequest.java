package nl.daldevio.android.link.library.easyonline.v1.appliance;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTokenModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link an appliance
 */
public class EasyOnlineLinkApplianceRequest extends EasyOnlineJsonRequest<AuthGatewayTokenModel> {

    private static final String TAG = EasyOnlineLinkApplianceRequest.class.getSimpleName();

    private String email;
    private String passwordHashed;

    private String macAddress;
    private String devicePassword;
    private AuthGatewayTypeEnum applianceType;

    /**
     * Create a link appliance request.
     *
     * @param email          user email
     * @param passwordHashed password Hashed
     * @param macAddress     Mac address of the device
     * @param devicePassword DaldeVio Energy Device password
     * @param applianceType  Device type
     * @param listener       callback receives a successCallback of the result
     * @param errorListener  callback receives a errorCallback of the result
     */
    public EasyOnlineLinkApplianceRequest(String email, String passwordHashed, String macAddress, String devicePassword, AuthGatewayTypeEnum applianceType, Response.Listener<AuthGatewayTokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, AuthGatewayTokenModel.class, null, listener, errorListener);

        // Ten second first timeout, up to five retries, each timeout growing by a factor of 1.2.
        // That is 10 s, then 12 s, then 14.4 s, so the caller can wait more than a minute before
        // the error listener fires.
        RetryPolicy retryPolicy = new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 5, 1.2f);
        setRetryPolicy(retryPolicy);

        this.email = email;
        this.passwordHashed = passwordHashed;
        this.macAddress = macAddress;
        this.devicePassword = devicePassword;
        this.applianceType = applianceType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        //basic auth
        String credentialsCombined = String.format("%s:%s", email, passwordHashed);
        // NO_WRAP keeps the encoded value on one line. A line break would corrupt the header.
        String encodedBasic = Base64.encodeToString(credentialsCombined.getBytes(), Base64.NO_WRAP);
        headers.put("Authorization", "Basic " + encodedBasic);

        return headers;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // devicePassword belongs to the appliance and goes in the body. The account
            // credentials travel only in the Authorization header.
            jsonObject.put("password", devicePassword);
            // A null applianceType throws a NullPointerException here, which the JSONException
            // catch does not handle.
            jsonObject.put("type", applianceType.getType());
            jsonObject.put("mac_address", macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "appliance/link";
    }

    /**
     * Generate a tag used for printouts to fabric/crashlytics
     *
     * @return A string describing this request
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineLinkApplianceRequest";
    }

}
