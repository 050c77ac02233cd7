/*
 * Models the state of a multi-channel LED whose color is a StateColorModel, which carries hue and
 * saturation on top of the brightness handled by LedSingleChStateModel. It adds hue and saturation
 * readers that return -1 when no color is set. It also has a JSON form, value-based equals and
 * hashCode, and a threshold test that extends the parent's status and brightness check with hue
 * and saturation.
 */
package nl.daldevio.android.link.library.link.device.model.led.base.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.led.base.state.values.StateColorModel;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LedMultiChStateModel extends LedSingleChStateModel<StateColorModel> implements Serializable {

    private static final String TAG = LedMultiChStateModel.class.toString();

    public LedMultiChStateModel() {
    }

    public LedMultiChStateModel(SwitchStateStatus status) {
        super(status);
    }

    public LedMultiChStateModel(SwitchStateStatus status, StateColorModel colorModel) {
        super(status, colorModel);
    }

    /**
     * Copies the state with a fresh StateColorModel built from the source color. A null source
     * leaves every field null.
     */
    public LedMultiChStateModel(LedMultiChStateModel ledMultiChStateModel) {
        if (ledMultiChStateModel != null) {
            this.color = new StateColorModel(ledMultiChStateModel.getColor());
            this.heartbeat = ledMultiChStateModel.heartbeat;
            this.status = ledMultiChStateModel.status;
            this.low_battery = ledMultiChStateModel.low_battery;
        }
    }

    /**
     * NON_NULL keeps a missing color out of Jackson output instead of writing null.
     */
    @Override
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public StateColorModel getColor() {
        return this.color;
    }

    @Override
    public void setColor(StateColorModel color) {
        this.color = color;
    }

    /**
     * Ignored by Jackson, so hue appears only inside color. -1 stands for no color.
     */
    @JsonIgnore
    public int getHue() {
        if (this.color != null) return this.color.getHue();
        else return -1;
    }

    @JsonIgnore
    public int getSat() {
        if (this.color != null) return this.color.getSaturation();
        else return -1;
    }

    @Override
    @JsonIgnore
    public int getBri() {
        if (this.color != null) return this.color.getBrightness();
        else return -1;
    }

    @Override
    public JSONObject toJSONObject() {
        // Writes only status, as its type value, and color; heartbeat and low_battery are left
        // out. If put throws JSONException, the trace is printed and the fields added so far are
        // returned.
        JSONObject result = new JSONObject();
        try {
            if (this.status != null)
                result.put("status", this.getStatus().getType());
            if (this.color != null)
                result.put("color", this.color.toJSONObject());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LedMultiChStateModel)) {
            return false;
        }

        if (!super.equals(o)) return false;

        LedMultiChStateModel that = (LedMultiChStateModel) o;

        if (isHeartbeat() != null ? !isHeartbeat().equals(that.isHeartbeat()) : that.isHeartbeat() != null) {
            return false;
        }
        if (isLow_battery() != null ? !isLow_battery().equals(that.isLow_battery()) : that.isLow_battery() != null) {
            return false;
        }
        if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) {
            return false;
        }
        return getStatus() == that.getStatus();

    }

    @Override
    public int hashCode() {
        // Combines the same four fields in the same order as the parent hashCode, with nulls
        // counting as 0.
        int result = getColor() != null ? getColor().hashCode() : 0;
        result = 31 * result + (isHeartbeat() != null ? isHeartbeat().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (isLow_battery() != null ? isLow_battery().hashCode() : 0);
        return result;
    }

    /**
     * The argument must not be null. The parent test on status and brightness runs first, then a
     * difference above 10 in saturation or hue counts as big. Hue 100 against 115 gives 15 and
     * returns true, while 100 against 110 gives exactly 10 and falls through. A missing color
     * reads as -1, so it differs from hue 20 by 21.
     */
    public boolean hasBigDifference(LedMultiChStateModel ledMultiChStateModelIn) {
        if (super.hasBigDifference(ledMultiChStateModelIn))
            return true;

        if (Math.abs(getSat() - ledMultiChStateModelIn.getSat()) > 10)
            return true;

        if (Math.abs(getHue() - ledMultiChStateModelIn.getHue()) > 10)
            return true;

        return false;
    }

    @Override
    public String toString() {
        return "LedMultiChStateModel{" +
                "color=" + color +
                ", heartbeat=" + heartbeat +
                ", status='" + status + '\'' +
                ", low_battery=" + low_battery +
                '}';
    }
}
