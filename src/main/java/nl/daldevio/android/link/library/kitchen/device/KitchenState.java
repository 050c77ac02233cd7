/*
 * Holds the state shared by kitchen devices: whether power is on and a timer value. It binds to
 * JSON through Jackson and implements Serializable, so KitchenDevice.deepClone can copy it. Both
 * fields are nullable wrappers, and equals and hashCode treat null as its own value.
 */
package nl.daldevio.android.link.library.kitchen.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class KitchenState implements Serializable {
	
	/**
	 * Bound to the JSON key "power_on" rather than the field name.
	 */
	@JsonProperty("power_on")
	protected Boolean powerOn;
	
	protected Integer timer;

	public Boolean isPowerOn() {
		return powerOn;
	}

	public void setPowerOn(Boolean powerOn) {
		this.powerOn = powerOn;
	}

	public Integer getTimer() {
		return timer;
	}

	public void setTimer(Integer timer) {
		this.timer = timer;
	}

	@JsonIgnore
	public boolean deviceIsPowerOn() {
		// A null powerOn counts as off, giving callers a plain boolean; @JsonIgnore keeps it out
		// of the JSON.
		return isPowerOn() != null && isPowerOn();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof KitchenState)) return false;
		
		KitchenState that = (KitchenState) o;
		
		if (isPowerOn() != null ? !isPowerOn().equals(that.isPowerOn()) : that.isPowerOn() != null) return false;
		return getTimer() != null ? getTimer().equals(that.getTimer()) : that.getTimer() == null;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, with null hashing to 0, so equal states hash alike.
		int result = isPowerOn() != null ? isPowerOn().hashCode() : 0;
		result = 31 * result + (getTimer() != null ? getTimer().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "KitchenState{" +
				"powerOn=" + powerOn +
				", timer=" + timer +
				'}';
	}
}
