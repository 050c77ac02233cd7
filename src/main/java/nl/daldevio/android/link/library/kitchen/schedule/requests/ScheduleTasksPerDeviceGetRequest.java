/*
 * Builds a GET request for the schedule tasks of the connection's device. The response is always
 * parsed as a ScheduleTaskModel array, with no gateway type involved.
 */
package nl.daldevio.android.link.library.kitchen.schedule.requests;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;
import nl.daldevio.android.link.library.kitchen.schedule.model.ScheduleTaskModel;

public class ScheduleTasksPerDeviceGetRequest extends KitchenJsonRequest<ScheduleTaskModel[]> {

	public ScheduleTasksPerDeviceGetRequest(GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Request.Method.GET, ScheduleTaskModel[].class, "", listener, errorListener);
	}

	/**
	 * Appends schedule, with no trailing slash, to the base request URL.
	 */
	@Override
	public String getUrl() {
		return super.getUrl() + "schedule";
	}

}
