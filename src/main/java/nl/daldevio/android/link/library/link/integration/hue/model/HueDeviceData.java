/*
 * Holds the two ids that pick out one device on a Hue bridge, read from the JSON keys bridge_id
 * and uniqueid. Equality and hashing both use the pair of ids, so instances with matching ids
 * count as one in sets and maps.
 */
package nl.daldevio.android.link.library.link.integration.hue.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HueDeviceData implements Serializable
{
	public final String TAG = "HueDeviceData";
	@JsonProperty("bridge_id")
	private String hueBridgeId;
	@JsonProperty("uniqueid")
	private String uniqueId;

	public String getHueBridgeId()
	{
		return hueBridgeId;
	}

	public void setHueBridgeId(String hueBridgeId)
	{
		this.hueBridgeId = hueBridgeId;
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof HueDeviceData)) return false;

		HueDeviceData that = (HueDeviceData) o;

		// Two null bridge ids count as equal. A null on only one side makes the objects unequal.
		if (getHueBridgeId() != null ? !getHueBridgeId().equals(that.getHueBridgeId()) : that.getHueBridgeId() != null)
		{
			return false;
		}
		return getUniqueId() != null ? getUniqueId().equals(that.getUniqueId()) : that.getUniqueId() == null;

	}

	@Override
	public int hashCode()
	{
		int result = getHueBridgeId() != null ? getHueBridgeId().hashCode() : 0;
		// A null id hashes as 0; for example, a null bridge id with unique id "a" gives 31 * 0 +
		// 97 = 97.
		result = 31 * result + (getUniqueId() != null ? getUniqueId().hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "HueDeviceData{" +
				"hueBridgeId='" + hueBridgeId + '\'' +
				", uniqueId='" + uniqueId + '\'' +
				'}';
	}
}
