/*
 * Models a five-channel Hue LED light as a subclass of the hardware five-channel model. It changes
 * only the device type and the text form, so it keeps the inherited ability to act as an alarm
 * light.
 */
package nl.daldevio.android.link.library.link.device.model.led.hue5ch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.fivechled.FiveChLedLightModel;

/**
 * The fallback class here is this one, so a missing or unresolved "type" id yields a
 * HueFiveChLedLightModel.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = HueFiveChLedLightModel.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class HueFiveChLedLightModel extends FiveChLedLightModel implements Serializable
{
	public static final String HUE_5CH_LED_KEY = "hue_led_light_5ch";

	@Override
	public DeviceTypeEnum getType()
	{
		return DeviceTypeEnum.HueLed5Ch;
	}

	@Override
	public String toString()
	{
		// Prints the inherited device fields one by one, including state, without calling any
		// parent toString.
		return "HueFiveChLedLightModel{" +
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
}
