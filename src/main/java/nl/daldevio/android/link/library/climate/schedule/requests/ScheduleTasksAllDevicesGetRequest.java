/*
 * Fetches every schedule task for the device named by an identifier string, and the response is
 * parsed as an array. Unlike the other schedule requests, getUrl builds its address from the base
 * URL plus the identifier instead of from the parent's device URL. Fans use the plain base URL and
 * other types use the climate base URL.
 */
package nl.daldevio.android.link.library.climate.schedule.requests;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.climate.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class ScheduleTasksAllDevicesGetRequest extends ClimateJsonRequest<ScheduleTaskModel[]> {

    private String identifier;
    private AuthGatewayTypeEnum deviceType;

    public ScheduleTasksAllDevicesGetRequest(String identifier, AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> responseListener, Response.ErrorListener errorListener) {
        // The array response type comes from ScheduleUtil for the device type, and GET sends an
        // empty body.
        super(gatewayConnection, Method.GET, ScheduleUtil.getScheduleTaskTypeArray(deviceType), "", responseListener, errorListener);
        this.identifier = identifier;
        this.deviceType = deviceType;
    }

    @Override
    public String getUrl() {
        // The address is built from the identifier, not from the parent's URL; for example,
        // identifier "abc" gives the base URL followed by "abc/schedule".
        String url = getBaseUrl() + identifier + "/";
        if (!deviceType.equals(AuthGatewayTypeEnum.Fan)) {
            url = getBaseClimateUrl() + identifier + "/";
        }
        // No trailing slash is added after "schedule", unlike in the create request.
        return url + "schedule";
    }
}
