/*
 * Extends the brightness state with hue and saturation, so one object carries a full colour state
 * for a LED device. The copy constructor, the JSON output and equality all cover all three values.
 * Hue and saturation use the same -1 cut-off as brightness to mark a value as not valid.
 */
package nl.daldevio.android.link.library.link.device.model.led.base.state.values;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StateColorModel extends StateBrightnessModel implements Serializable
{
	private final static String TAG = StateColorModel.class.getSimpleName();

	private int hue;
	private int saturation;

	public StateColorModel()
	{
		super();
	}

	public StateColorModel( int hue, int saturation, int brightness )
	{
		super( brightness );
		this.hue = hue;
		this.saturation = saturation;
	}

	public StateColorModel( StateColorModel ledRgbStateModel )
	{
		// The parent copy constructor already handles a null source; the check below then leaves
		// hue and saturation at 0.
		super( ledRgbStateModel );
		if( ledRgbStateModel != null )
		{
			this.hue = ledRgbStateModel.hue;
			this.saturation = ledRgbStateModel.saturation;
		}
	}

	@Override
	public JSONObject toJSONObject() throws JSONException
	{
		// A fresh object is built rather than the parent's, so it holds exactly three keys: hue
		// 120, saturation 50 and brightness 80 give saturation 50, brightness 80 and hue 120.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put( "saturation", getSaturation() );
		jsonObject.put( "brightness", getBrightness() );
		jsonObject.put( "hue", getHue() );

		return jsonObject;
	}

	@Override
	public String toString()
	{
		return TAG + "{ hue=" + hue + ", brightness=" + brightness + ", saturation=" + saturation + "}";
	}

	public int getHue()
	{
		return hue;
	}

	public void setHue( Integer hue )
	{
		this.hue = hue;
	}

	public int getSaturation()
	{
		return saturation;
	}

	public void setSaturation( Integer saturation )
	{
		this.saturation = saturation;
	}

	public boolean hasValidSaturation()
	{
		return getSaturation() > - 1;
	}

	public boolean hasValidHue()
	{
		return getHue() > - 1;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}
		// Because this uses getClass and not instanceof, a plain StateBrightnessModel with the
		// same brightness never equals a StateColorModel.
		if( o == null || getClass() != o.getClass() )
		{
			return false;
		}
		StateColorModel that = (StateColorModel) o;

		if( getHue() != that.getHue() )
		{
			return false;
		}
		if( getSaturation() != that.getSaturation() )
		{
			return false;
		}
		return getBrightness() == that.getBrightness();

	}

	@Override
	public int hashCode()
	{
		return Objects.hash( super.hashCode(), hue, saturation );
	}
}
