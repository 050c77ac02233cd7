/*
 * Models a two-channel hardware LED light. It fixes the device type, logs a debug line each time
 * it is built, and offers its type key through a static method.
 */
package nl.daldevio.android.link.library.link.device.model.led.twochled;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.led.base.LedMultiChLightModel;

@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = TwoChLedLightModel.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TwoChLedLightModel extends LedMultiChLightModel implements Serializable
{
	public static final String SINGLE_2CH_LED_KEY = "hw_led_light_2ch";

	public TwoChLedLightModel()
	{
		Log.d( "Api2chLedLight", "we have a led light" );
	}

	@Override
	public DeviceTypeEnum getType()
	{
		return DeviceTypeEnum.HWLed2Ch;
	}

	/**
	 * Subclasses such as the Hue two-channel model declare their own static TYPE_Key, which hides
	 * this one instead of overriding it.
	 */
	public static String TYPE_Key()
	{
		return SINGLE_2CH_LED_KEY;
	}
}
