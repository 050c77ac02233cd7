/*
 * Models a single-channel Hue LED light. It fixes the device type, writes a debug log line each
 * time it is built, gives a long text form listing the inherited device fields, and exposes its
 * type key through a static method.
 */
package nl.daldevio.android.link.library.link.device.model.led.hue1ch;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.base.LedSingleChLightModel;

@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = HueOneChLedLightModel.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class HueOneChLedLightModel extends LedSingleChLightModel implements Serializable
{
	public static final String HUE_1CH_LED_KEY = "hue_led_light_1ch";

	/**
	 * Jackson's no-argument construction also runs through here, so each deserialized light logs
	 * this line as well.
	 */
	public HueOneChLedLightModel()
	{
		Log.d( "ApiHue1chLedLight", "we have a led light" );
	}

	@Override
	public DeviceTypeEnum getType()
	{
		return DeviceTypeEnum.HueLed1Ch;
	}

	@Override
	public String toString()
	{
		// The inherited fields are listed directly, so no parent toString output appears in the
		// result.
		return "HueOneChLedLightModel{" +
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

	/**
	 * This is static, so it is bound by the class name at compile time and is not overridden by
	 * subclasses.
	 */
	public static String TYPE_Key()
	{
		return HUE_1CH_LED_KEY;
	}
}
