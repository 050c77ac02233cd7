/*
 * Holds a chime's quiet-hours settings: an on/off flag plus start and stop timers, which Jackson
 * fills from "enabled", "start_timer" and "stop_timer". equals and hashCode read the same three
 * fields, so equal instances also hash alike, and ChimeModel folds this object into its own
 * equality and hash.
 */
package nl.daldevio.android.link.library.link.device.model.chime;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.automation.model.timer.TimerModel;

public class QuietHoursModel implements Serializable
{
    private boolean enabled;

    /**
     * A missing "start_timer" key leaves this null, and equals and hashCode treat null as a value
     * of its own.
     */
    @JsonProperty("start_timer")
    private TimerModel startTimer;

    @JsonProperty("stop_timer")
    private TimerModel stopTimer;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public TimerModel getStartTimer()
    {
        return startTimer;
    }

    public void setStartTimer(TimerModel startTimer)
    {
        this.startTimer = startTimer;
    }

    public TimerModel getStopTimer()
    {
        return stopTimer;
    }

    public void setStopTimer(TimerModel stopTimer)
    {
        this.stopTimer = stopTimer;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof QuietHoursModel)) return false;

        QuietHoursModel that = (QuietHoursModel) o;

        if (isEnabled() != that.isEnabled()) return false;
        // Two null start timers count as equal, but a null one and a set one do not.
        if (getStartTimer() != null ? !getStartTimer().equals(that.getStartTimer()) : that.getStartTimer() != null)
            return false;
        return getStopTimer() != null ? getStopTimer().equals(that.getStopTimer()) : that.getStopTimer() == null;
    }

    @Override
    public int hashCode()
    {
        // Worked example: enabled with both timers null gives 1, then 31*1+0=31, then 31*31+0=961.
        int result = (isEnabled() ? 1 : 0);
        result = 31 * result + (getStartTimer() != null ? getStartTimer().hashCode() : 0);
        result = 31 * result + (getStopTimer() != null ? getStopTimer().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "QuietHoursModel{" +
                "enabled=" + enabled +
                ", startTimer=" + startTimer +
                ", stopTimer=" + stopTimer +
                '}';
    }
}
