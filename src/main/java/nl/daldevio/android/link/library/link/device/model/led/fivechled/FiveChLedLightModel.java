/*
 * Marks a five-channel hardware LED light as its own device type and allows it to act as an alarm
 * light.
 */
package nl.daldevio.android.link.library.link.device.model.led.fivechled;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.base.LedMultiChLightModel;

/**
 * Jackson picks the subtype from the existing "type" property and keeps that value on the object.
 * It falls back to this class when the id is missing or unknown.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = FiveChLedLightModel.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FiveChLedLightModel extends LedMultiChLightModel implements Serializable
{
	public static final String SINGLE_5CH_LED_KEY = "hw_led_light_5ch";

	@Override
	public DeviceTypeEnum getType()
	{
		return DeviceTypeEnum.HWLed5Ch;
	}

	@Override
	public boolean canBeAlarmLight()
	{
		return true;
	}
}
