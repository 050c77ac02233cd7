/*
 * Device model for switches that fixes the state type to SwitchStateModel and adds a
 * field-by-field toString.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwitchModel extends DeviceModel<SwitchStateModel> implements Serializable {

	@Override
	public String toString() {
		// Reads the inherited DeviceModel fields directly, so their visibility must allow subclass
		// access. The string is built at call time from whatever values the fields hold.
		return "SwitchModel{" +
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
