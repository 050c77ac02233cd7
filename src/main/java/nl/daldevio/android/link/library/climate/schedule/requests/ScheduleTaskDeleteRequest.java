/*
 * Sends a DELETE that removes one schedule task, identified by the id passed in. No body is sent,
 * and the response type comes from ScheduleUtil for the device type. getUrl builds the address
 * from the parent's plain URL for fans or the climate URL otherwise, then appends "schedule/" and
 * the id.
 */
package nl.daldevio.android.link.library.climate.schedule.requests;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.climate.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

public class ScheduleTaskDeleteRequest extends ClimateJsonRequest {

    private String scheduleId;
    private AuthGatewayTypeEnum deviceType;

    public ScheduleTaskDeleteRequest(AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, String scheduleId, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // An empty string is passed as the body because a delete carries no payload.
        super(gatewayConnection, Method.DELETE, ScheduleUtil.getScheduleTaskType(deviceType), "", responseListener, errorListener);
        this.scheduleId = scheduleId;
        this.deviceType = deviceType;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (!deviceType.equals(AuthGatewayTypeEnum.Fan)) {
            url = getClimateUrl();
        }
        // Example: id "42" gives a URL ending in "schedule/42".
        return url + "schedule/" + scheduleId;
    }
}
