/*
 * Holds one integer brightness value for a LED device state and writes it as a JSON object with a
 * single "brightness" key. An instance can be built empty, from a number, or by copying another
 * instance. Unknown keys are skipped when Jackson reads one from JSON. Values of -1 or lower are
 * treated as not valid.
 */
package nl.daldevio.android.link.library.link.device.model.led.base.state.values;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import nl.daldevio.android.link.library.link.device.model.base.DeviceState;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedMultiChStateModel;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StateBrightnessModel extends DeviceState implements Serializable
{

	private final static String TAG = LedMultiChStateModel.class.toString();
	protected int brightness;

	public StateBrightnessModel()
	{
	}

	public StateBrightnessModel( int brightness )
	{
		this.brightness = brightness;
	}

	/**
	 * A null source leaves brightness at its default of 0.
	 */
	public StateBrightnessModel( StateBrightnessModel ledMultiChStateModel )
	{
		if( ledMultiChStateModel != null )
		{
			this.brightness = ledMultiChStateModel.brightness;
		}
	}

	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put( "brightness", getBrightness() );
		return jsonObject;
	}

	@Override
	public String toString()
	{
		return "StateBrightnessModel{" +
				"brightness=" + brightness +
				'}';
	}

	public int getBrightness()
	{
		return brightness;
	}

	/**
	 * The boxed argument is unboxed on assignment, so passing null throws a NullPointerException.
	 */
	public void setBrightness( Integer brightness )
	{
		this.brightness = brightness;
	}

	public boolean hasValidBrightness()
	{
		// Zero counts as valid: 0 gives true, -1 gives false.
		return getBrightness() > - 1;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}
		if( o == null || getClass() != o.getClass() )
		{
			return false;
		}

		StateBrightnessModel that = (StateBrightnessModel) o;

		return getBrightness() == that.getBrightness();

	}

	@Override
	public int hashCode()
	{
		return Objects.hash( super.hashCode(), brightness );
	}

}
