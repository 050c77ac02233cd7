package nl.daldevio.android.link.library.link.device.model.chime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Model for an "DBY24722" type device model from the Link API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = PluginChimeModel.class)
public class PluginChimeModel extends ChimeModel implements Serializable
{
    /**
     * The type of this DBY24722 device model
     */
    public static final String PLUGIN_CHIME_KEY = "DBY24722";

    /**
     * Wraps the parent's text, giving for example "PluginChimeModel{ ChimeModel{id=...} }", so
     * logs show the concrete subtype.
     */
    @Override
    public String toString()
    {
        return "PluginChimeModel{ " + super.toString() + " }";
    }
}
