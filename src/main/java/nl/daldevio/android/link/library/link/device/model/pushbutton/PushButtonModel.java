package nl.daldevio.android.link.library.link.device.model.pushbutton;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.base.state.values.StateColorModel;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = PushButtonModel.class
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushButtonModel extends DeviceModel<PushButtonStateModel> implements Serializable {

    public static final String PUSH_BUTTON_KEY = "hw_button";

    /**
     * The chimes this device can be programmed with.
     */
    private ArrayList<Integer> chimes;

    /**
     * The current color of the RGB LED light of the button.
     */
    private StateColorModel color;

    /**
     * The sound this push button is programmed with.
     */
    private int sound;

    /**
     * Mapped from "supported_sounds"; an int, so it reads 0 when absent.
     */
    @JsonProperty("supported_sounds")
    private int supportedSounds;

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.PushButton;
    }

    /**
     * Return a list of the chimes this button can be programmed with.
     */
    public ArrayList<Integer> getChimes() {
        return chimes;
    }

    /**
     * Set a list of the chimes this button can be programmed with.
     */
    public void setChimes(ArrayList<Integer> chimes) {
        this.chimes = chimes;
    }

    /**
     * Returns the current color of the RGB LED light of the button.
     */
    public StateColorModel getColor() {
        return color;
    }

    /**
     * Sets the current color of the RGB LED light of the button.
     */
    public void setColor(StateColorModel color) {
        this.color = color;
    }

    /**
     * Returns sound this push button is programmed with.
     */
    public int getSound() {
        return sound;
    }

    /**
     * Sets sound this push button is programmed with.
     */
    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getSupportedSounds() {
        return supportedSounds;
    }

    public void setSupportedSounds(int supportedSounds) {
        this.supportedSounds = supportedSounds;
    }

    /**
     * Compares the inherited fields first, then sound, supported sounds, chimes and color; chimes
     * and color count as equal when both are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushButtonModel)) return false;
        if (!super.equals(o)) return false;

        PushButtonModel that = (PushButtonModel) o;

        if (getSound() != that.getSound()) return false;
        if (getSupportedSounds() != that.getSupportedSounds()) return false;
        if (getChimes() != null ? !getChimes().equals(that.getChimes()) : that.getChimes() != null)
            return false;
        return getColor() != null ? getColor().equals(that.getColor()) : that.getColor() == null;

    }

    /**
     * Uses the same fields as equals, so equal buttons always hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Null chimes or color add 0, matching equals treating two nulls as equal.
        result = 31 * result + (getChimes() != null ? getChimes().hashCode() : 0);
        result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
        result = 31 * result + getSound();
        result = 31 * result + getSupportedSounds();
        return result;
    }

    @Override
    public String toString() {
        // Lists the inherited device fields too, so a log line shows the whole button.
        return "PushButtonModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", state=" + state +
                ", chimes=" + chimes +
                ", color=" + color +
                ", sound=" + sound +
                ", supportedSounds=" + supportedSounds +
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
