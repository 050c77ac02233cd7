/*
 * Sensor state for a wall switch; it adds no fields and only overrides toString.
 */
package nl.daldevio.android.link.library.link.device.model.wallswitch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WallSwitchStateModel extends SensorStateModel {

    @Override
    public String toString() {
        // lowBattery is inherited from SensorStateModel.
        return "WallSwitchStateModel{" +
                "lowBattery=" + lowBattery +
                '}';
    }
}
