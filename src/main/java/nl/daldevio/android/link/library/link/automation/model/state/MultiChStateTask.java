/*
 * Task model whose state is an LedMultiChStateModel. It is chosen for the four names
 * "hue_led_light_2ch", "hue_led_light_5ch", "hw_led_light_2ch" and "hw_led_light_5ch" when a
 * TaskModelV19 is read.
 */
package nl.daldevio.android.link.library.link.automation.model.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedMultiChStateModel;

/**
 * If this class is the requested type and device_type is not a listed name, defaultImpl still
 * yields this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo( include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = MultiChStateTask.class, property = "device_type")
public class MultiChStateTask extends TaskModelV19<LedMultiChStateModel> {

    /**
     * Both overrides only narrow the state accessors to the concrete state type and hand off to
     * the inherited field.
     */
    @Override
    public LedMultiChStateModel getState() {
        return super.getState();
    }

    @Override
    public void setState(final LedMultiChStateModel state) {
        super.setState(state);
    }
}
