package nl.daldevio.android.link.library.link.device.model.chime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Model for an "DBY24729" type device model from the Link API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = SirenBatteryChimeModel.class)
public class SirenBatteryChimeModel extends ChimeModel implements Serializable
{
    /**
     * The type of this DBY24729 device model
     */
    public static final String SIREN_BATTERY_CHIME_KEY = "DBY24729";

    /**
     * Prints the subtype name around the full ChimeModel text so it is told apart from other
     * chimes in logs.
     */
    @Override
    public String toString()
    {
        return "SirenBatteryChimeModel{ " + super.toString() + " }";
    }
}
