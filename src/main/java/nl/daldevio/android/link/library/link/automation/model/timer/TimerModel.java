/*
 * Holds one timer trigger of an automation task and maps it to and from JSON with Jackson, leaving
 * null fields out. The event decides which other field counts: a time event uses the clock time,
 * while sunrise and sunset events use an offset in seconds. hasValidFields joins these checks so
 * callers can reject an incomplete trigger.
 */
package nl.daldevio.android.link.library.link.automation.model.timer;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

import org.joda.time.LocalTime;

/**
 * Represents the timers part of the automation tasks
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TimerModel implements Serializable {
    private TimerTaskModel.Event event;

    /**
     * Written and read as a 24-hour string such as "07:30".
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime time;

    /**
     * Only meaningful for sunrise and sunset events, and may be null.
     */
    @JsonProperty("offset_seconds")
    private Integer offsetSeconds;

    public TimerTaskModel.Event getEvent() {
        return event;
    }

    public void setEvent(TimerTaskModel.Event event) {
        this.event = event;
    }

    public LocalTime getTime() {
        return time;
    }

    public void setTime(LocalTime time) {
        this.time = time;
    }

    public Integer getOffsetSeconds() {
        return offsetSeconds;
    }

    public void setOffsetSeconds(Integer offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimerModel)) return false;

        TimerModel that = (TimerModel) o;

        // Enum constants are singletons, so reference comparison is enough and also covers two
        // null events.
        if (getEvent() != that.getEvent()) return false;
        if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null) return false;
        return getOffsetSeconds() != null ? getOffsetSeconds().equals(that.getOffsetSeconds()) : that.getOffsetSeconds() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal models get equal hash codes.
        int result = getEvent() != null ? getEvent().hashCode() : 0;
        result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
        result = 31 * result + (getOffsetSeconds() != null ? getOffsetSeconds().hashCode() : 0);
        return result;
    }


    @Override
    public String
    toString() {
        return "TimerModel{" +
                "event=" + event +
                ", time=" + time +
                ", offsetSeconds=" + offsetSeconds +
                '}';
    }

    /**
     * Copies the argument, not the receiver, through a Java serialization round trip to a byte
     * array. Any failure is printed and null is returned, so callers must check for null.
     */
    public TimerModel deepClone(TimerModel original) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(original);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (TimerModel) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @JsonIgnore
    public boolean eventIsTime() {
        return getEvent() == TimerTaskModel.Event.time;
    }

    @JsonIgnore
    public boolean eventIsOffset() {
        // Any other event, including null, yields false.
        return getEvent() == TimerTaskModel.Event.sunrise || getEvent() == TimerTaskModel.Event.sunset;
    }

    public boolean hasValidTime() {
        return eventIsTime() && getTime() != null;
    }

    public boolean hasValidOffset() {
        return eventIsOffset() && getOffsetSeconds() != null;
    }

    /**
     * For example sunset with offsetSeconds -600 passes, while time with a null time fails even if
     * an offset is set, since the offset only counts for sunrise or sunset.
     */
    public boolean hasValidFields() {
        return hasValidTime() || hasValidOffset();
    }
}
