/*
 * Sensor state that adds a low-battery flag to the base state value, with equality and hashing
 * covering both.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SensorStateModel extends DeviceState implements Serializable {

	protected @JsonProperty("low_battery") boolean lowBattery;


	public boolean isLowBattery() {
		return lowBattery;
	}

	public void setLowBattery(boolean lowBattery) {
		this.lowBattery = lowBattery;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The instanceof check passes subclasses, but super.equals still requires the exact same
		// class.
		if (!(o instanceof SensorStateModel)) return false;
		if (!super.equals(o)) return false;

		SensorStateModel that = (SensorStateModel) o;

		return isLowBattery() == that.isLowBattery();

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Mixes the flag into the base hash with factor 31, keeping hashing consistent with
		// equals.
		result = 31 * result + (isLowBattery() ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		// Prints only the flag, not the inherited state value.
		return "SensorStateModel{" +
				"lowBattery=" + lowBattery +
				'}';
	}
}
