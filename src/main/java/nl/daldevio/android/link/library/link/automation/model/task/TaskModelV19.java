/*
 * Defines the common task model read from and written as JSON: the target device and sensor, the
 * automation type, preset, timers, weekdays and a device-specific state of type T. Jackson treats
 * device_type both as data and as the type id, so one string fills deviceType and also chooses the
 * subclass. The subclasses in the state package differ only in T. equals and hashCode cover every
 * field, and deepClone copies a whole task through a Java serialization round trip.
 */
package nl.daldevio.android.link.library.link.automation.model.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import nl.daldevio.android.link.library.link.automation.model.state.CleanerTask;
import nl.daldevio.android.link.library.link.automation.model.state.DimmerSocketTask;
import nl.daldevio.android.link.library.link.automation.model.state.EnergySwitchTask;
import nl.daldevio.android.link.library.link.automation.model.state.MultiChStateTask;
import nl.daldevio.android.link.library.link.automation.model.state.SingleChStateTask;
import nl.daldevio.android.link.library.link.automation.model.state.SwitchTask;
import nl.daldevio.android.link.library.link.automation.model.timer.TimerModel;
import nl.daldevio.android.link.library.link.automation.model.type.AutomationTypeEnum;
import nl.daldevio.android.shared.date.Weekday;
import nl.daldevio.android.link.library.link.device.model.base.CustomDeviceTypeSerializer;
import nl.daldevio.android.link.library.link.device.model.base.DeviceState;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

/**
 * EXISTING_PROPERTY with visible = true leaves device_type in the data, so deviceType is still
 * filled after the type id has been used. Any name not listed below falls back to this base class
 * through defaultImpl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = TaskModelV19.class, property = "device_type")
@JsonSubTypes({
        // Several names share one class: four LED names map to MultiChStateTask, five names map to
        // SwitchTask, and "hw_dimmer" and "dimmable" both map to DimmerSocketTask. A new device
        // type needs a line here, or it binds as the base class.
        @JsonSubTypes.Type(value = SingleChStateTask.class, name = "hue_led_light_1ch"),
        @JsonSubTypes.Type(value = MultiChStateTask.class, name = "hue_led_light_2ch"),
        @JsonSubTypes.Type(value = MultiChStateTask.class, name = "hue_led_light_5ch"),
        @JsonSubTypes.Type(value = MultiChStateTask.class, name = "hw_led_light_5ch"),
        @JsonSubTypes.Type(value = MultiChStateTask.class, name = "hw_led_light_2ch"),
        @JsonSubTypes.Type(value = EnergySwitchTask.class, name = "hw_energy_switch"),
        @JsonSubTypes.Type(value = DimmerSocketTask.class, name = "hw_dimmer"),
        @JsonSubTypes.Type(value = CleanerTask.class, name = "cleaner"),
        @JsonSubTypes.Type(value = SwitchTask.class, name = "scene"),
        @JsonSubTypes.Type(value = SwitchTask.class, name = "plug_outlet"),
        @JsonSubTypes.Type(value = SwitchTask.class, name = "on_off"),
        @JsonSubTypes.Type(value = SwitchTask.class, name = "open_close"),
        @JsonSubTypes.Type(value = SwitchTask.class, name = "hue_led_light_switch"),
        @JsonSubTypes.Type(value = DimmerSocketTask.class, name = "dimmable")
})
public class TaskModelV19<T extends DeviceState> implements Serializable {

    // Left out of the written JSON while null.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer id;

    private AutomationTypeEnum type;

    @JsonProperty("device_id")
    private Integer deviceId;

    // Written through CustomDeviceTypeSerializer. When read, it gets the same string that chose
    // the subclass.
    @JsonProperty("device_type")
    @JsonSerialize(using = CustomDeviceTypeSerializer.class)
    private DeviceTypeEnum deviceType;

    // Protected so the subclasses in the state package can narrow its accessors to their own state
    // type.
    protected T state;
    
    @JsonProperty("sensor_id")
    private Integer sensorId;

    @JsonProperty("sensor_value")
    private String sensorValue;

    private LinkPresetEnum preset;

    @JsonProperty("only_when_dark")
    private Boolean onlyWhenDark;

    @JsonProperty("auto_off_seconds")
    private Integer autoOffSeconds;

    private String name;

    @JsonProperty("start_timer")
    private TimerModel startTimer;

    @JsonProperty("stop_timer")
    private TimerModel stopTimer;

    // Left out of the written JSON while null, which is not the same as writing an empty list.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Weekday> days;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AutomationTypeEnum getType() {
        return type;
    }

    public void setType(AutomationTypeEnum type) {
        this.type = type;
    }

    public Integer getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public T getState() {
        return state;
    }

    // The explicit annotation keeps this setter a JSON property even when a mapper auto-detects
    // only fields, as the mapper in TaskDeviceTypeDeserializer does.
    @JsonProperty
    public void setState(T state) {
        this.state = state;
    }

    public Integer getSensorId() {
        return sensorId;
    }

    public void setSensorId(Integer sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorValue() {
        return sensorValue;
    }

    public void setSensorValue(String sensorValue) {
        this.sensorValue = sensorValue;
    }

    public LinkPresetEnum getPreset() {
        return preset;
    }

    public void setPreset(LinkPresetEnum preset) {
        this.preset = preset;
    }

    public Boolean getOnlyWhenDark() {
        return onlyWhenDark;
    }

    public void setOnlyWhenDark(Boolean onlyWhenDark) {
        this.onlyWhenDark = onlyWhenDark;
    }

    public Integer getAutoOffSeconds() {
        return autoOffSeconds;
    }

    public void setAutoOffSeconds(Integer autoOffSeconds) {
        this.autoOffSeconds = autoOffSeconds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TimerModel getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(TimerModel startTimer) {
        this.startTimer = startTimer;
    }

    public TimerModel getStopTimer() {
        return stopTimer;
    }

    public void setStopTimer(TimerModel stopTimer) {
        this.stopTimer = stopTimer;
    }

    public List<Weekday> getDays() {
        return days;
    }

    public void setDays(List<Weekday> days) {
        this.days = days;
    }


    // Uses instanceof, so a base instance and a subclass instance with the same field values are
    // equal both ways, because the subclasses do not override this. Each nullable field matches
    // only if both are null or both are equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }


        if (!(o instanceof TaskModelV19)) {
            return false;
        }
        final TaskModelV19 that = (TaskModelV19) o;

        if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
            return false;
        }
        if (getAutoOffSeconds() != null ? !getAutoOffSeconds().equals(that.getAutoOffSeconds()) : that.getAutoOffSeconds() != null) {
            return false;
        }

        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) {
            return false;
        }

        // Enum fields are compared by identity, which is correct for enum constants and also
        // treats two nulls as equal.
        if (getType() != that.getType()) {
            return false;
        }

        if (getDeviceType() != that.getDeviceType()) {
            return false;
        }

        // Defers to the state type's own equals, so the result depends on how that type defines
        // equality.
        if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null) {
            return false;
        }

        if (getSensorId() != null ? !getSensorId().equals(that.getSensorId()) : that.getSensorId() != null) {
            return false;
        }
        if (getSensorValue() != null ? !getSensorValue().equals(that.getSensorValue()) : that.getSensorValue() != null) {
            return false;
        }
        if (getPreset() != that.getPreset()) {
            return false;
        }
        if (getOnlyWhenDark() != null ? !getOnlyWhenDark().equals(that.getOnlyWhenDark()) : that.getOnlyWhenDark() != null) {
            return false;
        }
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        if (getStartTimer() != null ? !getStartTimer().equals(that.getStartTimer()) : that.getStartTimer() != null) {
            return false;
        }
        if (getStopTimer() != null ? !getStopTimer().equals(that.getStopTimer()) : that.getStopTimer() != null) {
            return false;
        }
        return getDays() != null ? getDays().equals(that.getDays()) : that.getDays() == null;
    }

    // Folds the same fields that equals uses, in a different order, with multiplier 31 and 0 for
    // null, so equal tasks hash alike. For example, if only id = 2 is set, the result is 2
    // multiplied by 31 thirteen times, wrapping around in int arithmetic.
    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
        result = 31 * result + (getDeviceType() != null ? getDeviceType().hashCode() : 0);
        result = 31 * result + (getState() != null ? getState().hashCode() : 0);
        result = 31 * result + (getSensorId() != null ? getSensorId().hashCode() : 0);
        result = 31 * result + (getSensorValue() != null ? getSensorValue().hashCode() : 0);
        result = 31 * result + (getPreset() != null ? getPreset().hashCode() : 0);
        result = 31 * result + (getOnlyWhenDark() != null ? getOnlyWhenDark().hashCode() : 0);
        result = 31 * result + (getAutoOffSeconds() != null ? getAutoOffSeconds().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getStartTimer() != null ? getStartTimer().hashCode() : 0);
        result = 31 * result + (getStopTimer() != null ? getStopTimer().hashCode() : 0);
        result = 31 * result + (getDays() != null ? getDays().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TaskModelV19{" +
                "id=" + id +
                ", type=" + type +
                ", deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", state=" + state +
                ", sensorId=" + sensorId +
                ", sensorValue='" + sensorValue + '\'' +
                ", preset=" + preset +
                ", onlyWhenDark=" + onlyWhenDark +
                ", autoOffSeconds=" + autoOffSeconds +
                ", name='" + name + '\'' +
                ", startTimer=" + startTimer +
                ", stopTimer=" + stopTimer +
                ", days=" + days +
                '}';
    }


    /*
     * Deep clones a task model
     */
    public static TaskModelV19 deepClone(TaskModelV19 taskModel) {

        // Copies the task by writing it to an in-memory object stream and reading it back, so the
        // copy shares no mutable objects with the source. Every object reachable from the task
        // must be Serializable.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);

            // A null task writes a null reference, and the read then returns null.
            oos.writeObject(taskModel);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);

            return (TaskModelV19) ois.readObject();
        } catch (Exception e) {
            // Any failure, such as a field that is not serializable, is only printed, and the
            // method then returns null. Callers must handle a null copy.
            e.printStackTrace();
        }

        return null;
    }
}
