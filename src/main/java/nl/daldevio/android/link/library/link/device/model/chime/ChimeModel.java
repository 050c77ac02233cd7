package nl.daldevio.android.link.library.link.device.model.chime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;

/**
 * Model for an "hw_chime" type device model from the Link API
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = ChimeModel.class)
public class ChimeModel extends DeviceModel<ChimeStateModel> implements Serializable
{
    /**
     * The type of this hw_chime device model
     */
    public static final String CHIME_KEY = "hw_chime";

    /**
     * Indicates whether alarm sound is enabled or disabled
     */
    @JsonProperty("audible_alarm")
    protected boolean audibleAlarm;

    /**
     * Indicates whether nightlight is enabled or disabled
     */
    protected boolean nightlight;

    /**
     * The model of this hw_chime device
     */
    protected String model;

    /**
     * The volume level of this hw_chime device
     */
    protected int volume;

    /**
     * The brightness level of the nightlight
     */
    protected int brightness;

    /**
     * The quiet hours settings of this device
     */
    @JsonProperty("quiet_hours")
    protected QuietHoursModel quietHours;

    /**
     * Indicates whether the alarm sound is enable or disabled
     *
     * @return The value of audibleAlarm
     */
    @Override
    public boolean isAudibleAlarm()
    {
        return audibleAlarm;
    }

    /**
     * Setting the alarm sound level to enabled or disabled
     *
     * @param audibleAlarm The value of audibleAlarm
     */
    @Override
    public void setAudibleAlarm(boolean audibleAlarm)
    {
        this.audibleAlarm = audibleAlarm;
    }

    /**
     * Indicates whether the nightlight is enabled or disabled
     *
     * @return The value of nightlight
     */
    @Override
    public boolean isNightlight()
    {
        return nightlight;
    }

    /**
     * Setting the value of nightlight in the model of this Chime
     *
     * @param nightlight The value of nightlight
     */
    @Override
    public void setNightlight(boolean nightlight)
    {
        this.nightlight = nightlight;
    }

    /**
     * Returns the model of this device
     *
     * @return The value of model
     */
    public String getModel()
    {
        return model;
    }

    /**
     * Setting the value of the model of this device
     *
     * @param model The value of model
     */
    public void setModel(String model)
    {
        this.model = model;
    }

    /**
     * Returns the volume of the alarm sound of this device
     *
     * @return The value of volume
     */
    public int getVolume()
    {
        return volume;
    }

    /**
     * Setting the value of the volume level of the sound of the alarm of this device
     *
     * @param volume The value of volume
     */
    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    /**
     * Returns the brightness of the nightlight of this device
     *
     * @return The value of brightness
     */
    public int getBrightness()
    {
        return brightness;
    }

    /**
     * Setting the value of the brightness of the nightlight of this device
     *
     * @param brightness The value of brightness
     */
    public void setBrightness(int brightness)
    {
        this.brightness = brightness;
    }

    /**
     * Returns the quiet hours settings of this device
     *
     * @return The value of quietHours
     */
    public QuietHoursModel getQuietHours()
    {
        return quietHours;
    }

    /**
     * Setting the quiet hours settings of this device
     *
     * @param quietHours The value of quietHours
     */
    public void setQuietHours(QuietHoursModel quietHours)
    {
        this.quietHours = quietHours;
    }

    /**
     * Two chimes are equal only if the base device fields match too and the other object is also a
     * ChimeModel; subclasses such as PluginChimeModel compare equal to a plain ChimeModel with the
     * same values, since instanceof accepts them.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ChimeModel)) return false;
        // The base comparison runs first so a mismatch in shared fields ends the check before the
        // chime-specific fields are read.
        if (!super.equals(o)) return false;

        ChimeModel hwChime = (ChimeModel) o;

        if (isAudibleAlarm() != hwChime.isAudibleAlarm()) return false;
        if (isNightlight() != hwChime.isNightlight()) return false;
        if (getVolume() != hwChime.getVolume()) return false;
        if (getBrightness() != hwChime.getBrightness()) return false;
        // Model and quiet hours may be null after deserialization when the JSON leaves them out;
        // two nulls count as equal here.
        if (getModel() != null ? !getModel().equals(hwChime.getModel()) : hwChime.getModel() != null)
            return false;
        return getQuietHours() != null ? getQuietHours().equals(hwChime.getQuietHours()) : hwChime.getQuietHours() == null;
    }

    /**
     * Hashes the same fields equals compares, in the same set, so equal chimes always hash alike;
     * keep both methods in step when a field is added.
     */
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // Booleans fold in as 1 or 0 and null references as 0, each step multiplying the running
        // value by 31.
        result = 31 * result + (isAudibleAlarm() ? 1 : 0);
        result = 31 * result + (isNightlight() ? 1 : 0);
        result = 31 * result + (getModel() != null ? getModel().hashCode() : 0);
        result = 31 * result + getVolume();
        result = 31 * result + getBrightness();
        result = 31 * result + (getQuietHours() != null ? getQuietHours().hashCode() : 0);
        return result;
    }

    /**
     * Lists inherited fields alongside the chime ones; quietHours prints through its own toString.
     */
    @Override
    public String toString()
    {
        return "ChimeModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", state=" + state +
                ", audibleAlarm=" + audibleAlarm +
                ", nightlight=" + nightlight +
                ", model='" + model + '\'' +
                ", volume=" + volume +
                ", brightness=" + brightness +
                ", quietHours=" + quietHours +
                ", roomId=" + roomId +
                ", roomPosition=" + roomPosition +
                ", favoritePosition=" + favoritePosition +
                ", favorite=" + favorite +
                ", icon=" + icon +
                ", lastSeen=" + lastSeen +
                ", lastEvent=" + lastEvent +
                ", preventive=" + preventive +
                ", security=" + security +
                ", alarmLight=" + alarmLight +
                ", lowBatterySince=" + lowBatterySince +
                '}';
    }
}
