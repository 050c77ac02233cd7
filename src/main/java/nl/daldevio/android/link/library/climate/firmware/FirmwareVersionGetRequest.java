/*
 * Builds a GET whose empty body means none is sent, and chooses the base address by device type
 * each time getUrl is called. "version" is appended with no separator, so the slash must come from
 * the chosen base. A failure logs the fixed tag instead of the class name.
 */
package nl.daldevio.android.link.library.climate.firmware;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.climate.device.version.ClimateVersion;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

/**
 * Reads the device's firmware version; the fan at the fan address, the other devices at the
 * climate address.
 */
public class FirmwareVersionGetRequest extends ClimateJsonRequest<ClimateVersion> {

    private AuthGatewayTypeEnum deviceType;

    public FirmwareVersionGetRequest(AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, Response.Listener<ClimateVersion> listener, Response.ErrorListener errorListener) {
        super(gatewayConnection, Method.GET, ClimateVersion.class, "", listener, errorListener);
        this.deviceType = deviceType;
    }

    @Override
    public String getUrl() {
        // Only Fan uses super.getUrl(); every other device type, including a null deviceType, uses
        // getClimateUrl().
        String url = deviceType == AuthGatewayTypeEnum.Fan ? super.getUrl() : getClimateUrl();
        return url + "version";
    }

    @Override
    protected String fabricRequestTag() {
        return "Climate API Issue: version request failed";
    }
}
