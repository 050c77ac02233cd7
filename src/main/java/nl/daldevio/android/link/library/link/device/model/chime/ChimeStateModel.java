package nl.daldevio.android.link.library.link.device.model.chime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

/**
 * Model for holding the {@link ChimeModel}'s state
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChimeStateModel extends SensorStateModel implements Serializable
{
    /**
     * A switchStateStatus indicating the current status of the led of the chime
     */
    @JsonProperty("led_status")
    protected SwitchStateStatus ledStatus;

    /**
     * A switchStateStatus enabling or disabling the led of the hw_chime
     */
    @JsonProperty("led_enable")
    protected SwitchStateStatus ledEnable;

    /**
     * The current value of the sound of this device
     */
    protected int sound;

    /**
     * A value indicating if the device has been unplugged from the power supply
     */
    protected Boolean unplugged;

    /**
     * value to indicate if the power supply is connected while the battery is disconnected
     */
    @JsonProperty("battery_disconnect")
    protected Boolean batteryDisconnect;

    /**
     * Returning the ledstatus of the hw_chime
     *
     * @return The value ledStatus
     */
    public SwitchStateStatus getLedStatus()
    {
        return ledStatus;
    }

    /**
     * Setting the ledstatus of the hw_chime
     *
     * @param ledStatus Value indicating the status of the chime device
     */
    public void setLedStatus(SwitchStateStatus ledStatus)
    {
        this.ledStatus = ledStatus;
    }

    /**
     * Returning if the led of this hw_chime is enabled or disabled
     *
     * @return The value of ledEnable
     */
    public SwitchStateStatus getLedEnable()
    {
        return ledEnable;
    }

    /**
     * Setting the enable value of the led of this device
     *
     * @param ledEnable The value of ledEnable
     */
    public void setLedEnable(SwitchStateStatus ledEnable)
    {
        this.ledEnable = ledEnable;
    }

    /**
     * Returning the sound value of this device
     *
     * @return The value of sound
     */
    public int getSound()
    {
        return sound;
    }

    /**
     * Setting the sound value of the device
     *
     * @param sound Value indicating the "sound" level of this device
     */
    public void setSound(int sound)
    {
        this.sound = sound;
    }

    /**
     * Returning the unplugged value of this device
     *
     * @return The value of unplugged
     */
    public Boolean isUnplugged()
    {
        return unplugged;
    }

    /**
     * Setting the unplugged value of this device
     *
     * @param unplugged The value of unplugged
     */
    public void setUnplugged(Boolean unplugged)
    {
        this.unplugged = unplugged;
    }

    /**
     * Returning the value if the power supply is connected while the battery is disconnected
     *
     * @return The value of batteryDisconnect
     */
    public Boolean isBatteryDisconnect()
    {
        return batteryDisconnect;
    }

    /**
     * Setting the value if the power supply is connected while the battery is disconnected
     *
     * @param batteryDisconnect The value of batteryDisconnect
     */
    public void setBatteryDisconnect(Boolean batteryDisconnect)
    {
        this.batteryDisconnect = batteryDisconnect;
    }

    /**
     * Equality also needs the inherited sensor state to match; the two SwitchStateStatus fields
     * are compared by reference, which for enum constants is the same as value equality.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ChimeStateModel)) return false;
        if (!super.equals(o)) return false;

        ChimeStateModel that = (ChimeStateModel) o;

        if (getSound() != that.getSound()) return false;
        if (getLedStatus() != that.getLedStatus()) return false;
        if (getLedEnable() != that.getLedEnable()) return false;
        // unplugged and batteryDisconnect are boxed, so null (absent from the JSON) is a third
        // value distinct from false and only equals another null.
        if (isUnplugged() != null ? !isUnplugged().equals(that.isUnplugged()) : that.isUnplugged() != null)
            return false;
        return isBatteryDisconnect() != null ? isBatteryDisconnect().equals(that.isBatteryDisconnect()) : that.isBatteryDisconnect() == null;

    }

    /**
     * Mirrors equals field for field, so equal states share a hash; null references contribute 0.
     */
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + (getLedStatus() != null ? getLedStatus().hashCode() : 0);
        result = 31 * result + (getLedEnable() != null ? getLedEnable().hashCode() : 0);
        // The sound level enters the hash as its raw int value.
        result = 31 * result + getSound();
        result = 31 * result + (isUnplugged() != null ? isUnplugged().hashCode() : 0);
        result = 31 * result + (isBatteryDisconnect() != null ? isBatteryDisconnect().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Only lowBattery of the inherited fields is printed here.
        return "ChimeStateModel{" +
                "ledStatus=" + ledStatus +
                ", ledEnable=" + ledEnable +
                ", sound=" + sound +
                ", unplugged=" + unplugged +
                ", batteryDisconnect=" + batteryDisconnect +
                ", lowBattery=" + lowBattery +
                '}';
    }
}
