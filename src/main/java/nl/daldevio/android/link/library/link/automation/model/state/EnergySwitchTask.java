/*
 * Task model whose state is an EnergySwitchStateModel. When a TaskModelV19 is read with
 * device_type "hw_energy_switch", the subtype list on that class chooses this class.
 */
package nl.daldevio.android.link.library.link.automation.model.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchStateModel;

/**
 * If this class is the requested type and device_type is not a listed name, defaultImpl still
 * yields this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo( include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = EnergySwitchTask.class, property = "device_type")
public class EnergySwitchTask extends TaskModelV19<EnergySwitchStateModel> {

    /**
     * Both overrides only narrow the state accessors to the concrete state type and hand off to
     * the inherited field.
     */
    @Override
    public EnergySwitchStateModel getState() {
        return super.getState();
    }

    @Override
    public void setState(EnergySwitchStateModel state) {
        super.setState(state);
    }
}
