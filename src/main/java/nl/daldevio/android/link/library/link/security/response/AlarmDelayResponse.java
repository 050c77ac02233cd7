/*
 * Jackson-bound holder for the alarm entry delay in seconds. Equality and the hash code depend
 * only on that one number.
 */
package nl.daldevio.android.link.library.link.security.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AlarmDelayResponse implements Serializable {

    /**
     * Maps the same snake_case key that SetAlarmDelayRequest sends.
     */
    @JsonProperty("entry_delay_seconds")
    private int alarmDelaySeconds;

    public int getAlarmDelaySeconds() {
        return alarmDelaySeconds;
    }

    public void setAlarmDelaySeconds(int alarmDelaySeconds) {
        this.alarmDelaySeconds = alarmDelaySeconds;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals an instance of this
        // class.
        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        AlarmDelayResponse that = (AlarmDelayResponse) o;

        if(alarmDelaySeconds != that.alarmDelaySeconds) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the seconds value itself, which keeps it consistent with equals: two
        // responses of 30 both hash to 30.
        return alarmDelaySeconds;
    }
}
