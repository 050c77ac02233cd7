/*
 * One entry of version 1 device history. The timestamp goes through EventDateTimeDeserializer, so
 * an unparseable value arrives as null rather than failing the whole response. The optional
 * context carries an LED color and a status. NON_NULL keeps null fields out of serialized output,
 * both on the event and inside the context.
 */
package nl.daldevio.android.link.library.link.device.response.v1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import nl.daldevio.android.link.library.link.device.response.EventDateTimeDeserializer;
import nl.daldevio.android.link.library.link.device.response.v3.DeviceHistoryLedStateModel;

import org.joda.time.DateTime;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceHistoryEvent {
    /**
     * Null when the text matches neither accepted timestamp pattern.
     */
    @JsonDeserialize(using = EventDateTimeDeserializer.class)
    public DateTime timestamp;
    public String status;
    public int id;
    public int device_id;

    /**
     * Optional extra detail. It stays null when the JSON has no context object.
     */
    public Context context;

    /**
     * Inner class, so each instance belongs to an enclosing event.
     */
    public class Context {
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public DeviceHistoryLedStateModel.Color color;
        /**
         * Private with no accessor: the mapper reads it through its annotation, only toString uses it.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("status")
        private String status;

        @Override
        public String toString() {
            return "Context{" +
                    "color=" + color +
                    ", status='" + status + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeviceHistoryEvent{" +
                "timestamp=" + timestamp +
                ", status='" + status + '\'' +
                ", id=" + id +
                ", device_id=" + device_id +
                ", context=" + context +
                '}';
    }
}
