/*
 * Builds a PUT request that updates an existing schedule task. The model is serialized to JSON
 * during construction and sent as the body. The same model is kept so getUrl can put its id into
 * the path. ScheduleUtil picks the response type from the gateway type.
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

public class ScheduleTaskEditRequest extends KitchenJsonRequest<ScheduleTaskModel> {

	/**
	 * Kept only for its id, which is read each time getUrl is called, so it must be non-null.
	 */
	private ScheduleTaskModel scheduleTask;

	public ScheduleTaskEditRequest(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTask, Response.Listener listener, Response.ErrorListener errorListener) {
		super(gatewayConnection, Method.PUT, ScheduleUtil.getScheduleTaskType(gatewayType), createBody(scheduleTask), listener, errorListener);
		this.scheduleTask = scheduleTask;
	}

	/**
	 * For example, a task with id 7 gives the base request URL followed by schedule/7.
	 */
	@Override
	public String getUrl() {
		return super.getUrl() + "schedule/" + scheduleTask.getId();
	}

	/**
	 * Static because it runs inside the super(...) argument. Null fields are left out, and a
	 * JsonProcessingException is printed and yields an empty body string.
	 */
	private static String createBody(ScheduleTaskModel scheduleTask) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.setTimeZone(TimeZone.getTimeZone("UTC"));
		JodaModule module = new JodaModule();
		// Swaps in a serializer that writes only hour and minute, e.g. 18:30 becomes "18:30". The
		// mapper's UTC setting does not shift it, since the text is formatted in the DateTime's
		// own zone.
		module.addSerializer(DateTime.class, new DateTimeSerializer(DateTime.class));
		mapper.registerModule(module);
		mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		String json = "";
		try {
			json = mapper.writeValueAsString(scheduleTask);
			Log.d(ScheduleTaskEditRequest.class.getSimpleName(), json);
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
