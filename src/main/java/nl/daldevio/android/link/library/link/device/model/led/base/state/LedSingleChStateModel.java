/*
 * Models the state of a single-channel LED: a status, a brightness-bearing color value, and the
 * heartbeat and low-battery flags a device reports. The type parameter lets LedMultiChStateModel
 * keep a richer color model in the same field and reuse its accessors. Jackson reads the flags
 * from input but never writes them, while toJSONObject builds the outgoing form from status and
 * color only.
 */
package nl.daldevio.android.link.library.link.device.model.led.base.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.base.util.ObjCompare;
import nl.daldevio.android.link.library.link.device.model.base.DeviceState;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.led.base.state.values.StateBrightnessModel;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LedSingleChStateModel<T extends StateBrightnessModel> extends DeviceState implements Serializable {

    private static final String TAG = LedSingleChStateModel.class.toString();

    protected T color;
    /**
     * Boolean rather than boolean, so an absent value stays null. WRITE_ONLY lets Jackson set it
     * from input but keeps it out of output.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    protected Boolean heartbeat;
    protected SwitchStateStatus status;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    protected Boolean low_battery;

    public LedSingleChStateModel() {
    }

    public LedSingleChStateModel(SwitchStateStatus status) {
        this.status = status;
    }

    public LedSingleChStateModel(SwitchStateStatus status, T color) {
        this.status = status;
        this.color = color;
    }

    public LedSingleChStateModel(LedSingleChStateModel ledSingleChStateModel) {
        if (ledSingleChStateModel != null) {
            // The source color object itself is reused, not copied. When the source has none, a
            // new StateBrightnessModel is stored, so a non-null source always yields a copy with a
            // color.
            this.color = ledSingleChStateModel.getColor() != null ? (T) ledSingleChStateModel.getColor() : (T) new StateBrightnessModel();
            this.heartbeat = ledSingleChStateModel.heartbeat;
            this.status = ledSingleChStateModel.status;
            this.low_battery = ledSingleChStateModel.low_battery;
        }

    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public T getColor() {
        return this.color;
    }

    public void setColor(T color) {
        this.color = color;
    }

    @JsonIgnore
    public boolean getHeartbeat() {
        return Boolean.TRUE.equals(heartbeat);
    }

    @JsonProperty
    public void setHeartbeat(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public SwitchStateStatus getStatus() {
        return this.status;
    }

    @JsonProperty
    public void setStatus(SwitchStateStatus status) {
        this.status = status;
    }

    @JsonIgnore
    public boolean isLowBattery() {
        return Boolean.TRUE.equals(low_battery);
    }

    @JsonIgnore
    public int getBri() {
        if (this.color != null) return this.color.getBrightness();
        else return -1;
    }

    @JsonIgnore
    public Boolean isHeartbeat() {
        return this.heartbeat;
    }

    @JsonIgnore
    public Boolean isLow_battery() {
        return this.low_battery;
    }

    @JsonProperty
    public void setLow_battery(boolean low_battery) {
        this.low_battery = low_battery;
    }

    @JsonIgnore
    @Override
    public String getStateValue() {
        return super.getStateValue();
    }

    public JSONObject toJSONObject() {
        // Holds status under its type value and color as its own JSON. A JSONException is printed
        // and the partly filled object returned.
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
        if (!(o instanceof LedSingleChStateModel)) {
            return false;
        }

        if (!super.equals(o)) return false;

        LedSingleChStateModel that = (LedSingleChStateModel) o;

        if (isHeartbeat() != null ? !isHeartbeat().equals(that.isHeartbeat()) : that.isHeartbeat() != null) {
            return false;
        }
        if (isLow_battery() != null ? !isLow_battery().equals(that.isLow_battery()) : that.isLow_battery() != null) {
            return false;
        }
        if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) {
            return false;
        }
        // Status is compared by reference (==), after the parent equals and the null-aware checks
        // on both flags and the color.
        return getStatus() == that.getStatus();

    }

    @Override
    public int hashCode() {
        int result;
        // Combines color, heartbeat, status and low_battery with factor 31, with nulls counting as
        // 0. DeviceState's fields are not included.
        result = getColor() != null ? getColor().hashCode() : 0;
        result = 31 * result + (isHeartbeat() != null ? isHeartbeat().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (isLow_battery() != null ? isLow_battery().hashCode() : 0);
        return result;
    }

    /**
     * The argument must not be null. Returns true when ObjCompare reports the statuses as
     * different or brightness differs by more than 10: 50 against 61 is 11 and true, while 50
     * against 60 is false. A missing color reads as -1, so no color against brightness 5 gives 6
     * and no big difference.
     */
    public boolean hasBigDifference(LedSingleChStateModel ledSingleChStateModelIn) {

        if (ObjCompare.isDifferent(getStatus(), ledSingleChStateModelIn.getStatus()))
            return true;

        if (Math.abs(getBri() - ledSingleChStateModelIn.getBri()) > 10)
            return true;

        return false;
    }

    public boolean hasColor() {
        return (color != null);
    }

    @Override
    public String toString() {
        return "LedSingleChStateModel{" +
                "color=" + color +
                ", heartbeat=" + heartbeat +
                ", status='" + status + '\'' +
                ", low_battery=" + low_battery +
                '}';
    }
}
