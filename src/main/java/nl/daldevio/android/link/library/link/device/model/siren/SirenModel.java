/*
 * Describes a siren by reusing every chime field and JSON rule, differing only in the type it
 * reports and the label of its toString.
 */
package nl.daldevio.android.link.library.link.device.model.siren;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.chime.ChimeModel;

/**
 * The subtype name is read from the JSON "type" property already present, which stays visible so
 * it also sets the type field. A missing or unknown name falls back to SirenModel, and unknown
 * fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = SirenModel.class
)
public class SirenModel extends ChimeModel implements Serializable
{
    //-------------------------------------------------
    // Constants
    //-------------------------------------------------

    public static final String SIREN_KEY = "SH890403";

    //-------------------------------------------------
    // Overrides
    //-------------------------------------------------

    @Override
    public DeviceTypeEnum getType()
    {
        // Fixed at Siren regardless of the type field read from JSON.
        return DeviceTypeEnum.Siren;
    }

    @Override
    public String toString() {
        // Prints the inherited fields directly, so type shows the stored field rather than
        // getType.
        return "SirenModel{" +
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
