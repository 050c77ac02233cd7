/*
 * Generic light model for single-channel LEDs whose state type R may be any single-channel state,
 * which lets LedMultiChLightModel narrow it. The state accessors pass through to DeviceModel and
 * cast the result to R.
 */
package nl.daldevio.android.link.library.link.device.model.led.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedSingleChStateModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, defaultImpl = LedSingleChLightModel.class, property = "type", visible = true)
public class LedSingleChLightModel<R extends LedSingleChStateModel> extends DeviceModel<R> implements Serializable {

    /**
     * At runtime the cast is checked only against the erased bound LedSingleChStateModel. A
     * narrower R is enforced where the caller uses the value.
     */
    @Override
    public R getState() {
        return (R) super.getState();
    }

    /**
     * Overridden to narrow the parameter to R, while storage stays in DeviceModel.
     */
    @Override
    public void setState(R state) {
        super.setState(state);
    }

    @Override
    public String toString() {
        return "LedSingleChLightModel{" +
                "id=" + getId() +
                ", name=" + getName() +
                ", roomId=" + getRoomId() +
                ", roomPosition=" + getRoomPosition() +
                ", favoritePosition=" + getFavoritePosition() +
                ", favorite=" + isFavorite() +
                ", state=" + state +
                ", optical=" + isAlarmLight() +
                ", preventive=" + isPreventive() +
                '}';
    }
}
