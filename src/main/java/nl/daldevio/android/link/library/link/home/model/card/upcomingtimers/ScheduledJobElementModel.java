/*
 * One scheduled timer run shown on the upcoming-timers card: which schedule and timer, which
 * device, what action and when. Jackson fills it from snake_case JSON keys through the field
 * annotations. The timestamp is parsed by EventDateTimeDeserializer, and the unannotated fields
 * action and timestamp use their own names as keys.
 */
package nl.daldevio.android.link.library.link.home.model.card.upcomingtimers;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.response.EventDateTimeDeserializer;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

import org.joda.time.DateTime;

public class ScheduledJobElementModel implements Serializable {

    /**
     * The Integer fields stay null when their key is missing from the JSON, so callers that unbox
     * them must check for null first.
     */
    @JsonProperty("schedule_id")
    private Integer scheduleId;

    @JsonProperty("device_name")
    private String deviceName;

    @JsonProperty("device_type")
    private DeviceTypeEnum deviceType;

    @JsonProperty("device_id")
    private Integer deviceId;

    @JsonProperty("timer_id")
    private Integer timerId;

    /**
     * The JSON key device_title fills timerTitle, and getTimerTitle returns it.
     */
    @JsonProperty("device_title")
    private String timerTitle;

    /**
     * Read from the key "action" and converted by Jackson into the TimerTaskModel.Action enum.
     */
    private TimerTaskModel.Action action;

    /**
     * A public field that also has a getter and a setter; the deserializer named here decides
     * which text format and zone are accepted.
     */
    @JsonDeserialize(using = EventDateTimeDeserializer.class)
    public DateTime timestamp;

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public TimerTaskModel.Action getAction() {
        return action;
    }

    public void setAction(TimerTaskModel.Action action) {
        this.action = action;
    }

    public String getTimerTitle() {
        return timerTitle;
    }

    public void setTimerTitle(String timerTitle) {
        this.timerTitle = timerTitle;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getTimerId() {
        return timerId;
    }

    public void setTimerId(Integer timerId) {
        this.timerId = timerId;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * The parameter name differs, but this sets the same timestamp field that the annotation
     * fills.
     */
    public void setTimestamp(DateTime date) {
        this.timestamp = date;
    }

    public Integer getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Integer scheduleId) {
        this.scheduleId = scheduleId;
    }
}
