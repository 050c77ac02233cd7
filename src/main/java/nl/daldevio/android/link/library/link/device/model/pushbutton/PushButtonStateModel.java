/*
 * Push button state adds no fields to SensorStateModel. toString prints only the inherited
 * lowBattery value, leaving out the other inherited state.
 */
package nl.daldevio.android.link.library.link.device.model.pushbutton;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

/**
 * PushButton information
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushButtonStateModel extends SensorStateModel implements Serializable {

    public PushButtonStateModel() {
        super();
    }

    @Override
    public String toString() {
        return "PushButtonStateModel{" +
                "lowBattery=" + lowBattery +
                '}';
    }
}
