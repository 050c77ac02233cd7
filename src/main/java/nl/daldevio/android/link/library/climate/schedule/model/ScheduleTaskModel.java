/*
 * Holds one schedule entry as a bean that Jackson maps through its getters and setters: an id, an
 * on/off flag, a time of day and a device state. The state type T is bounded by ClimateState and
 * is fixed by the device-specific task subclasses.
 */
package nl.daldevio.android.link.library.climate.schedule.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.joda.time.DateTime;

import java.io.Serializable;

import nl.daldevio.android.link.library.climate.device.ClimateState;

/**
 * A scheduled task of a climate device: at a time of day ("HH:mm") the device is put in the given
 * state. Null fields are left out when the task is sent.
 */
public class ScheduleTaskModel<T extends ClimateState> implements Serializable {

    private String id;
    /**
     * This is a boxed Boolean, so a task can carry no flag at all (null) as well as true or false.
     */
    private Boolean active;

    /**
     * Only hours and minutes are written and read, so the date part of the DateTime carries no
     * meaning; for example, 07:30 on any day becomes "07:30".
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private DateTime time;

    private T state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public DateTime getTime() {
        return time;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    public T getState() {
        return state;
    }

    public void setState(T state) {
        this.state = state;
    }
}
