/*
 * Models a two-channel Hue LED light on top of the hardware two-channel model, replacing its
 * device type, text form and static type key.
 */
package nl.daldevio.android.link.library.link.device.model.led.hue2ch;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.twochled.TwoChLedLightModel;

/**
 * Type resolution works as in the parent, but this class is the fallback when "type" is missing or
 * cannot be resolved.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = HueTwoChLedLightModel.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class HueTwoChLedLightModel extends TwoChLedLightModel implements Serializable
{
	public static final String HUE_2CH_LED_KEY = "hue_led_light_2ch";

	/**
	 * The parent constructor runs first and logs its own line, so each instance, including one
	 * built by Jackson, writes two debug lines.
	 */
	public HueTwoChLedLightModel()
	{
		Log.d( "ApiHue2chLedLight", "we have a led light" );
	}

	@Override
	public DeviceTypeEnum getType()
	{
		return DeviceTypeEnum.HueLed2Ch;
	}

	@Override
	public String toString()
	{
		return "HueTwoChLedLightModel{" +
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
				", state=" + state +
				", lowBatterySince=" + lowBatterySince +
				", nightlight=" + nightlight +
				", audibleAlarm=" + audibleAlarm +
				'}';
	}

	public static String TYPE_Key()
	{
		// This hides the parent's static TYPE_Key rather than overriding it, so
		// TwoChLedLightModel.TYPE_Key() still returns the hardware key.
		return HUE_2CH_LED_KEY;
	}
}
