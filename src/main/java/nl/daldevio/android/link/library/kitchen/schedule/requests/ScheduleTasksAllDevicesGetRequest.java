/*
 * Builds a GET request that reads every schedule task under the given identifier. The result is
 * parsed into an array type that ScheduleUtil chooses for the gateway type.
 */
package nl.daldevio.android.link.library.kitchen.schedule.requests;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;
import nl.daldevio.android.link.library.kitchen.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.kitchen.schedule.model.ScheduleTaskModel;

public class ScheduleTasksAllDevicesGetRequest extends KitchenJsonRequest<ScheduleTaskModel[]> {

	private String identifier;

	public ScheduleTasksAllDevicesGetRequest(String identifier, AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Method.GET, ScheduleUtil.getScheduleTaskTypeArray(gatewayType), "", listener, errorListener);
		this.identifier = identifier;
	}

	/**
	 * Builds on getBaseUrl rather than super.getUrl, so the path is the base URL, then the
	 * identifier, then /schedule.
	 */
	@Override
	public String getUrl() {
		return getBaseUrl() + identifier + "/schedule";
	}

}
