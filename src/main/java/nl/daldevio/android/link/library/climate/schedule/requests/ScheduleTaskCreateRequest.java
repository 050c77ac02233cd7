/*
 * Sends a POST that creates one schedule task on the gateway. The constructor first serializes the
 * task model to JSON through the static createBody. It then hands the parent the POST method, the
 * response type that ScheduleUtil picks for the device type, and the listeners. getUrl later
 * chooses the address from the same stored device type: fans use the parent's plain URL, and every
 * other type uses the climate URL, with "schedule/" appended to either.
 */
package nl.daldevio.android.link.library.climate.schedule.requests;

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
import nl.daldevio.android.link.library.climate.base.ClimateJsonRequest;
import nl.daldevio.android.link.library.climate.schedule.ScheduleUtil;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

import org.joda.time.DateTime;

public class ScheduleTaskCreateRequest extends ClimateJsonRequest<ScheduleTaskModel> {

    private ScheduleTaskModel scheduleTask;
    /**
     * Same value handed to ScheduleUtil in the constructor; getUrl reads it to choose between the
     * plain and the climate address.
     */
    private AuthGatewayTypeEnum deviceType;

    public ScheduleTaskCreateRequest(AuthGatewayTypeEnum deviceType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTaskModel, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // The body must come from a static method, because nothing on this instance can be used
        // before the parent constructor has run.
        super(gatewayConnection, Method.POST, ScheduleUtil.getScheduleTaskType(deviceType), createBody(scheduleTaskModel), responseListener, errorListener);
        this.scheduleTask = scheduleTaskModel;
        this.deviceType = deviceType;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Only the Fan type keeps the parent's URL; every other device type is routed to the
        // climate URL.
        if (!deviceType.equals(AuthGatewayTypeEnum.Fan)) {
            url = getClimateUrl();
        }
        return url + "schedule/";
    }

    /**
     * @return create body
     */
    private static String createBody(ScheduleTaskModel scheduleTaskModel) {
        ObjectMapper mapper = new ObjectMapper();

        // Null fields are left out of the JSON instead of being written as null.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.setTimeZone(TimeZone.getTimeZone("UTC"));
        JodaModule module = new JodaModule();

        // Overrides the module's DateTime handling so schedule times go out as hour and minute
        // only.
        module.addSerializer(DateTime.class, new DateTimeSerializer(DateTime.class));
        mapper.registerModule(module);
        // Date types not covered by the custom serializer are written as text rather than numeric
        // timestamps.
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

        String body = "";
        try {
            body = mapper.writeValueAsString(scheduleTaskModel);
            Log.d("ScheduleTaskCreateRequest", body);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return body;
    }

    private static class DateTimeSerializer extends StdSerializer<DateTime> {

        protected DateTimeSerializer(Class<DateTime> t) {
            super(t);
        }

        @Override
        public void serialize(DateTime toSerialize, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            // Example: a DateTime at 14:05:30 becomes "14:05"; seconds and the date are dropped,
            // and the hour comes from the DateTime's own zone, not from the mapper's UTC setting.
            jsonGenerator.writeString(toSerialize.toString("HH:mm"));
        }
    }
}
