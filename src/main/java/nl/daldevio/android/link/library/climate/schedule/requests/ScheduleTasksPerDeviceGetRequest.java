/*
 * Fetches the schedule tasks for the device the gateway connection addresses, and the response is
 * parsed as an array. The response type comes from ScheduleUtil for the device type. getUrl uses
 * the parent's plain URL for fans and the climate URL for other types.
 */
package nl.daldevio.android.link.library.climate.schedule.requests;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.climate.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class ScheduleTasksPerDeviceGetRequest extends ClimateJsonRequest<ScheduleTaskModel[]> {

    private AuthGatewayTypeEnum deviceType;

    public ScheduleTasksPerDeviceGetRequest(AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> responseListener, Response.ErrorListener errorListener) {
        // An empty body is passed because a GET carries no payload.
        super(gatewayConnection, Method.GET, ScheduleUtil.getScheduleTaskTypeArray(deviceType), "", responseListener, errorListener);
        this.deviceType = deviceType;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (!deviceType.equals(AuthGatewayTypeEnum.Fan)) {
            url = getClimateUrl();
        }
        // "schedule" is appended without a trailing slash, while the create request ends in
        // "schedule/".
        return url + "schedule";
    }
}
