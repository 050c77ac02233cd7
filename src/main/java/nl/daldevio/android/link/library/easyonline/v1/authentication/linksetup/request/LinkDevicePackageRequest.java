/*
 * Fetches the device package for a scanned QR code. The constructor wraps the code as {"qr": ...}
 * once, during the super call, and the base sends it as the body. getUrl appends
 * "device/link/package" to the base URL, and the reply is mapped onto DevicePackage for the
 * listener.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.DevicePackage;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkDevicePackageRequest extends EasyOnlineJsonRequest<DevicePackage> {

    public LinkDevicePackageRequest(String qrCode,
                                    Response.Listener<DevicePackage> listener,
                                    Response.ErrorListener errorListener) {
        super(
                Request.Method.POST,
                DevicePackage.class,
                createRequestBody(qrCode),
                listener,
                errorListener
        );
    }

    /**
     * The method must be static because it runs as an argument to super(...), before any instance
     * state exists. The string it returns is the only body this request carries.
     */
    private static String createRequestBody(String qrCode) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("qr", qrCode);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Sending requestBody: " + requestBody.toString());
        return requestBody.toString();
    }

    /**
     * The path is concatenated without a separator, so the full URL depends on how the base string
     * ends.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "device/link/package";
    }

    /**
     * Supplies the failure label that the base class reads through this hook for this request.
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnline Issue: Link package request failed";
    }
}
