/*
 * Response holding only a device's timer list. Unknown JSON properties are ignored.
 */
package nl.daldevio.android.link.library.link.device.response.v3;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceTimersResponse {
    /**
     * Null when the JSON has no timers key.
     */
    public ArrayList<TimerTaskModel> timers;

    public ArrayList<TimerTaskModel> getTimers() { return timers; }

    public void setTimers(ArrayList<TimerTaskModel> timers) { this.timers = timers; }

    @Override
    public String toString() {
        return "DeviceTimersResponse{" +
                ", timers=" + timers +
                '}';
    }
}
