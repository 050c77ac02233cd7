/*
 * Task model whose state is a SwitchStateModel. It is chosen for the five names "scene",
 * "plug_outlet", "on_off", "open_close" and "hue_led_light_switch" when a TaskModelV19 is read.
 */
package nl.daldevio.android.link.library.link.automation.model.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;

/**
 * If this class is the requested type and device_type is not a listed name, defaultImpl still
 * yields this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo( include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = SwitchTask.class, property = "device_type")
public class SwitchTask extends TaskModelV19<SwitchStateModel> {

    /**
     * Both overrides only narrow the state accessors to the concrete state type and hand off to
     * the inherited field.
     */
    @Override
    public SwitchStateModel getState() {

        return super.getState();
    }

    @Override
    public void setState(SwitchStateModel state) {
        super.setState(state);
    }
}
