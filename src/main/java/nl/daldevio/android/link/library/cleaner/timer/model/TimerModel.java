/*
 * Holds one cleaner timer: whether it is on, when it runs and its delay in minutes. Jackson fills
 * it from JSON, reading "executesAt" through a custom date deserializer and "delayMinutes" into
 * the delay field. Instances sort by run time only, while equals and hashCode compare all three
 * fields, so two timers can sort as equal yet not be equal.
 */
package nl.daldevio.android.link.library.cleaner.timer.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import nl.daldevio.android.link.library.cleaner.timer.TimerDateTimeDeserializer;

import org.joda.time.DateTime;

public class TimerModel implements Comparable<TimerModel>, Serializable {

  private boolean active;

  @JsonProperty("executesAt")
  @JsonDeserialize(using = TimerDateTimeDeserializer.class)
  private DateTime executeTime;

  @JsonProperty("delayMinutes")
  private int delayInMinutes;

  public TimerModel() {
  }

  /**
   * Copy constructor; a null source leaves the defaults false, null and 0. The DateTime is shared,
   * which is harmless because Joda DateTime is immutable.
   */
  public TimerModel(TimerModel timerModel) {
    if (timerModel != null) {
      active = timerModel.active;
      executeTime = timerModel.executeTime;
      delayInMinutes = timerModel.delayInMinutes;
    }
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public DateTime getExecuteTime() {
    return executeTime;
  }

  public void setExecuteTime(DateTime executeTime) {
    this.executeTime = executeTime;
  }

  public int getDelayInMinutes() {
    return delayInMinutes;
  }

  public void setDelayInMinutes(int delayInMinutes) {
    this.delayInMinutes = delayInMinutes;
  }

  @Override
  public int compareTo(TimerModel another) {
    // Stays 0 when both times are null or equal, so active and delay never affect the order; a
    // null argument throws NullPointerException.
    int compare = 0;
          if (getExecuteTime() == null ? another.getExecuteTime() != null : !getExecuteTime().equals(another.getExecuteTime())) {
            // An earlier time returns -1 and any later time 1, so earlier sorts first. A missing time sorts last.
            if (getExecuteTime() != null && (another.getExecuteTime() == null || getExecuteTime().isBefore(another.getExecuteTime()))) {
              compare = -1;
            } else {
              compare = 1;
            }
        }
    return compare;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TimerModel)) {
      return false;
    }

    TimerModel that = (TimerModel) o;

    if (isActive() != that.isActive()) {
      return false;
    }
    if (getDelayInMinutes() != that.getDelayInMinutes()) {
      return false;
    }
    if (getExecuteTime() != null ? !getExecuteTime().equals(that.getExecuteTime()) : that.getExecuteTime() != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Example: active, no time, delay 15 gives 1, then 31*1+0 = 31, then 31*31+15 = 976.
    int result = (isActive() ? 1 : 0);
    result = 31 * result + (getExecuteTime() != null ? getExecuteTime().hashCode() : 0);
    result = 31 * result + getDelayInMinutes();
    return result;
  }

  @Override
  public String toString() {
    return "TimerModel{" +
        "active=" + active +
        ", executeTime=" + executeTime +
        ", delayInMinutes=" + delayInMinutes +
        '}';
  }
}
