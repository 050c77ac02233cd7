/*
 * Sends a new timer as a JSON POST to the timers path. The constructor serializes the model
 * through the static createBody before the superclass constructor runs, so the body is fixed at
 * construction and later changes to the model are not sent. Each createBody call configures a
 * fresh Jackson mapper so that DateTime fields go out as hour-minute text.
 */
package nl.daldevio.android.link.library.link.timer.request;

import android.util.Log;

import com.android.volley.Response;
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
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

import org.joda.time.DateTime;

public class TimerCreateRequest extends LinkVersionedRequest {

    private TimerTaskModel timerTask;

    public TimerCreateRequest(GatewayConnection connection, TimerTaskModel timerTask, Response.Listener<TimerTaskModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.POST, TimerTaskModel.class, createBody(timerTask), listener, errorListener);
    }

    @Override
    public String getUrl() {
        return super.getUrl()+"timers/";
    }

    /**
     * Must be static because it is evaluated as an argument to super(...), before the instance
     * exists.
     */
    private static String createBody(TimerTaskModel task) {

        ObjectMapper mapper = new ObjectMapper();
        mapper.setTimeZone(TimeZone.getTimeZone("UTC"));

        // DateTime is serialized in time String mapper (for Text fields) instead of Epoch
        JodaModule module = new JodaModule();
        // The serializer is added before registerModule, because registration is when the module's
        // serializers are installed on the mapper.
        module.addSerializer(DateTime.class, new DateTimeSerializer(DateTime.class));
        mapper.registerModule(module);

        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

        String serialized = "";

        try {
            serialized = mapper.writeValueAsString(task);
            Log.d("TimerEditRequest",serialized);
        } catch (JsonProcessingException e) {
            // On a serialization failure the stack trace is printed and an empty body is returned,
            // so the request is still built.
            e.printStackTrace();
        }

        return serialized;
    }

    @Override
    protected String fabricRequestTag() {
        return "Link Issue: Timer request failed";
    }

    private static class DateTimeSerializer extends StdSerializer<DateTime> {

        protected DateTimeSerializer(Class<DateTime> t) {
            super(t);
        }

        @Override
        public void serialize(DateTime dateTime, JsonGenerator generator, SerializerProvider provider) throws IOException {
            // Writes only hour and minute in the DateTime's own zone and drops the date; a time of
            // 14:05 becomes "14:05".
            generator.writeString(dateTime.toString("HH:mm"));
        }
    }
}
