/*
 * Builds a POST request that creates a schedule task. The task model is turned into JSON once,
 * while the constructor runs, and handed to the kitchen base request as its body. getUrl appends
 * the schedule path to the base URL. ScheduleUtil supplies the type used to read the response,
 * chosen from the gateway type.
 */
package nl.daldevio.android.link.library.kitchen.schedule.requests;

import android.util.Log;

import com.android.volley.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.io.IOException;
import java.util.TimeZone;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.base.KitchenJsonRequest;
import nl.daldevio.android.link.library.kitchen.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.kitchen.schedule.model.ScheduleTaskModel;

import org.joda.time.DateTime;

public class ScheduleTaskCreateRequest extends KitchenJsonRequest<ScheduleTaskModel> {

	/**
	 * createBody must be static because it is called inside the super(...) argument, before any
	 * instance exists.
	 */
	public ScheduleTaskCreateRequest(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTask, Response.Listener listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Method.POST, ScheduleUtil.getScheduleTaskType(gatewayType), createBody(scheduleTask), listener, errorListener);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "schedule/";
	}

	/**
	 * Null fields are left out of the JSON. On a JsonProcessingException it prints the stack trace
	 * and returns an empty string, so the request is still sent, with an empty body.
	 */
	private static String createBody(ScheduleTaskModel scheduleTask) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.setTimeZone(TimeZone.getTimeZone("UTC"));
		JodaModule module = new JodaModule();
		// Replaces the Joda module's own DateTime output with only hour and minute, e.g. a
		// DateTime at 07:05 is written as "07:05".
		module.addSerializer(DateTime.class, new DateTimeSerializer(DateTime.class));
		mapper.registerModule(module);
		mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		String json = "";
		try {
			json = mapper.writeValueAsString(scheduleTask);
			Log.d(ScheduleTaskCreateRequest.class.getSimpleName(), json);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static class DateTimeSerializer extends StdSerializer<DateTime> {
		protected DateTimeSerializer(Class<DateTime> t) {
			super(t);
		}

		@Override
		public void serialize(DateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeString(value.toString("HH:mm"));
		}
	}

}
