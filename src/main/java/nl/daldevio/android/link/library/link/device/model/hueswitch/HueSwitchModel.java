/*
 * Models a Hue LED light switch as a SwitchModel subtype whose device type is fixed. Jackson
 * deserialization ignores unknown properties and picks the subtype from the existing "type"
 * property, falling back to this class. Because visible is true, that property also reaches the
 * bean. The only constructor writes a debug log line each time an instance is created, Jackson
 * instantiation included.
 */
package nl.daldevio.android.link.library.link.device.model.hueswitch;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchModel;

/**
 * This model is used for the hue plugs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = HueSwitchModel.class,
    visible = true)
public class HueSwitchModel extends SwitchModel implements Serializable {

    public static final String HUE_SWITCH_LED_LIGHT_KEY = "hue_led_light_switch";


    /**
     * Default constructor
     */
    public HueSwitchModel() {
        // The log tag is "SwitchModel", not this class's name, so a log filter has to use that tag
        // to catch this message.
        Log.d("SwitchModel", "we have a hue led switch");
    }


    @Override
    public DeviceTypeEnum getType() {
        // Always HueSwitchLedLight, whatever the instance holds.
        return DeviceTypeEnum.HueSwitchLedLight;
    }

    @Override
    public String toString() {
        // Builds the string from the inherited fields directly, so a field added to the superclass
        // only shows up once it is listed here.
        return "HueSwitchModel{" +
               "id=" + id +
               ", name='" + name + '\'' +
               ", type=" + type +
               ", connected=" + connected +
               ", hueDeviceData=" + hueDeviceData +
               ", roomId=" + roomId +
               ", roomPosition=" + roomPosition +
               ", favoritePosition=" + favoritePosition +
               ", favorite=" + favorite +
               ", icon=" + icon +
               ", lastSeen=" + lastSeen +
               ", lastEvent=" + lastEvent +
               ", status=" + status +
               ", preventive=" + preventive +
               ", security=" + security +
               ", alarmLight=" + alarmLight +
               ", state=" + String.valueOf(state) +
               ", lowBatterySince=" + lowBatterySince +
               ", nightlight=" + nightlight +
               ", audibleAlarm=" + audibleAlarm +
               '}';
    }


}
