/*
 * Updates an existing timer with a PUT whose path ends in that timer's id. The JSON body is
 * serialized from the model at construction, and the model is also kept in a field so getUrl can
 * read its id afterwards. Serialization uses a per-call Jackson mapper with a custom DateTime
 * serializer that writes hour-minute text instead of timestamps.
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

public class TimerEditRequest extends LinkVersionedRequest {

    private TimerTaskModel timerTask;

    public TimerEditRequest(GatewayConnection connection, TimerTaskModel timerTask, Response.Listener<TimerTaskModel> listener, Response.ErrorListener errorListener) {
        super(connection, Method.PUT, TimerTaskModel.class, createBody(timerTask), listener, errorListener);

        // Assigned after super(...) returns, and getUrl depends on it; for id 12 the path suffix
        // is "timers/12".
        this.timerTask = timerTask;
    }

    @Override
    public String getUrl() {
        return super.getUrl()+"timers/" + timerTask.getId();
    }

    /**
     * Static because it runs as a super(...) argument, before any instance field is assigned.
     */
    private static String createBody(TimerTaskModel task) {

        ObjectMapper mapper = new ObjectMapper();
        mapper.setTimeZone(TimeZone.getTimeZone("UTC"));

        // DateTime is serialized in time String mapper (for Text fields) instead of Epoch
        JodaModule module = new JodaModule();
        // Added to the module before registerModule, which is when the module's serializers are
        // installed.
        module.addSerializer(DateTime.class, new DateTimeSerializer(DateTime.class));
        mapper.registerModule(module);

        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

        String serialized = "";

        try {
            serialized = mapper.writeValueAsString(task);
            Log.d("TimerEditRequest",serialized);
        } catch (JsonProcessingException e) {
            // A failed serialization prints the trace and leaves the body empty rather than
            // throwing.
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
            // Emits only "HH:mm" in the DateTime's own zone, so 09:30 on any date becomes "09:30".
            generator.writeString(dateTime.toString("HH:mm"));
        }
    }
}
