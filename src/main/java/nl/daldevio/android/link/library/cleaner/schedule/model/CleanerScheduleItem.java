/*
 * Models one weekly cleaning slot made of a weekday, an active flag and a Joda-Time start time,
 * serializable and readable by Jackson. Sorting goes by day, while equality and hashing use all
 * three fields.
 */
package nl.daldevio.android.link.library.cleaner.schedule.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.joda.time.DateTime;

import nl.daldevio.android.shared.date.Weekday;

/**
 * Model for schedule information
 */
public class CleanerScheduleItem implements Comparable<CleanerScheduleItem>, Serializable {
    /**
     * Read and written under the JSON key weekday; active and startTime keep their bean names.
     */
    @JsonProperty("weekday")
    private Weekday day;

    private boolean active;
    private DateTime startTime;

    /**
     * Leaves day and startTime null and active false until the setters run.
     */
    public CleanerScheduleItem() {
    }

    /**
     * Copies each field from item; Joda-Time DateTime is immutable, so sharing the start time lets
     * neither copy change the other's value. A null item throws NullPointerException.
     */
    public CleanerScheduleItem(CleanerScheduleItem item) {
        this.day = item.day;
        this.active = item.active;
        this.startTime = item.startTime;
    }

    public Weekday getDay() {
        return day;
    }

    public void setDay(Weekday day) {
        this.day = day;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    @Override
    public int compareTo(CleanerScheduleItem o) {
        // Orders items only by day, following Weekday declaration order. A null day on
        // either side throws a NullPointerException. Items on the same day compare equal even when
        // equals differs, so a sorted set keeps only one item per day.
        return this.getDay().compareTo(o.getDay());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CleanerScheduleItem)) {
            return false;
        }

        CleanerScheduleItem that = (CleanerScheduleItem) o;

        if (isActive() != that.isActive()) {
            return false;
        }
        if (getDay() != that.getDay()) {
            return false;
        }
        // Two null start times count as equal. Joda-Time DateTime.equals also compares the
        // chronology, so the same instant in another time zone is unequal.
        return getStartTime() != null ? getStartTime().equals(that.getStartTime()) : that.getStartTime() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals so that equal items hash alike; a null day,
        // inactive flag and null start time give 0.
        int result = getDay() != null ? getDay().hashCode() : 0;
        result = 31 * result + (isActive() ? 1 : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CleanerScheduleItem{" +
                "day=" + day +
                ", active=" + active +
                ", startTime=" + startTime +
                '}';
    }
}
