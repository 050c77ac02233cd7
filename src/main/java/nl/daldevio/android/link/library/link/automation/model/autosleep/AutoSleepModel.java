/*
 * Mutable bean with value equality over both fields, so two instances with the same flag and time
 * compare equal and hash alike.
 */
package nl.daldevio.android.link.library.link.automation.model.autosleep;

import java.io.Serializable;

/**
 * The auto-sleep setting of the gateway: whether it is on and the local time it starts ("HH:mm").
 */
public class AutoSleepModel implements Serializable {

    private boolean enabled;
    /**
     * The time is kept as text, and its format is not checked here.
     */
    private String time;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AutoSleepModel)) return false;
        AutoSleepModel that = (AutoSleepModel) o;
        // The comparison is null-safe: two models with no time are equal when their flags match.
        return enabled == that.enabled && (time != null ? time.equals(that.time) : that.time == null);
    }

    @Override
    public int hashCode() {
        // Combines the flag, as 1 or 0, with the time's hash; for example, enabled with no time
        // gives 31. It agrees with equals.
        return 31 * (enabled ? 1 : 0) + (time != null ? time.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AutoSleepModel{enabled=" + enabled + ", time='" + time + "'}";
    }
}
