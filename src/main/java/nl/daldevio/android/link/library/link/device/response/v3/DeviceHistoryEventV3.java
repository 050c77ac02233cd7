/*
 * One version 3 history event. The outcome is named event instead of status, and the event has
 * getters and setters. Timestamps go through EventDateTimeDeserializer, so unparseable text
 * arrives as null. compareTo orders events newest first and pushes events without a timestamp
 * behind timed ones.
 */
package nl.daldevio.android.link.library.link.device.response.v3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import nl.daldevio.android.link.library.link.device.response.EventDateTimeDeserializer;

import org.joda.time.DateTime;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceHistoryEventV3 implements Comparable<DeviceHistoryEventV3> {
    @JsonDeserialize(using = EventDateTimeDeserializer.class)
    public DateTime timestamp;
    public String event;
    public int id;
    public int device_id;

    /**
     * Optional color and status detail for the event.
     */
    public Context context;

    /**
     * Inner class, so each instance is tied to an enclosing event.
     */
    public class Context {
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public DeviceHistoryLedStateModel.Color color;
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
                ", event='" + event + '\'' +
                ", id=" + id +
                ", device_id=" + device_id +
                ", context=" + context +
                '}';
    }

    @Override
    public int compareTo(DeviceHistoryEventV3 another) {
        int comparison;
        // This branch runs when any timestamp is missing.
        if ((another == null) || (another.getTimestamp() == null) || (getTimestamp() == null)) {
            if (getTimestamp() == null) {
                // An event without its own timestamp sorts after the other one.
                comparison = 1;
            }
            else if (another.getTimestamp() == null) {
                // This event has a timestamp but the other lacks one, so this event sorts first.
                comparison = -1;
            }
            else {
                comparison = 0;
            }
        }
        else {
            // The operands are reversed to give descending order. If this event is later than
            // another, the call returns a negative value, so this event comes first.
            comparison = another.getTimestamp().compareTo(getTimestamp());
        }
        return comparison;
    }

    // region Getters and Setters

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // endregion

}
