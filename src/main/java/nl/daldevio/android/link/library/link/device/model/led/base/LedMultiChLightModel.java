/*
 * Multi-channel LED light model that reuses the single-channel model with a multi-channel state
 * type. It differs only by allowing preventive mode and by its string label. JSON ignores unknown
 * fields and falls back to this class when the type name has no match.
 */
package nl.daldevio.android.link.library.link.device.model.led.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.led.base.state.LedMultiChStateModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, defaultImpl = LedMultiChLightModel.class, property = "type", visible = true)
public class LedMultiChLightModel extends LedSingleChLightModel<LedMultiChStateModel> implements Serializable {


    /**
     * The "optical" entry prints isAlarmLight(), and state is read straight from the inherited
     * field rather than through getState.
     */
    @Override
    public String toString() {
        return "LedMultiChLightModel{" +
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

    @Override
    public boolean canBePreventive() {
        return true;
    }
}
