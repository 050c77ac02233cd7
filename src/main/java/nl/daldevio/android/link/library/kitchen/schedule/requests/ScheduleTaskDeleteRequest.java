/*
 * Builds a DELETE request for one schedule task, sent with an empty body, whose URL ends in the
 * task's id. ScheduleUtil chooses the response type from the gateway type.
 */
package nl.daldevio.android.link.library.kitchen.schedule.requests;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;
import nl.daldevio.android.link.library.kitchen.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.kitchen.schedule.model.ScheduleTaskModel;

public class ScheduleTaskDeleteRequest extends KitchenJsonRequest<ScheduleTaskModel> {

	private String scheduleId;

	public ScheduleTaskDeleteRequest(AuthGatewayTypeEnum gatewayTypeEnum, GatewayConnection gatewayConnection, String scheduleId, Response.Listener listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Method.DELETE, ScheduleUtil.getScheduleTaskType(gatewayTypeEnum), "", listener, errorListener);
		this.scheduleId = scheduleId;
	}

	/**
	 * The id is appended as given, e.g. "42" gives the base request URL followed by schedule/42.
	 */
	@Override
	public String getUrl() {
		return super.getUrl() + "schedule/" + scheduleId;
	}

}
