/*
 * Task model whose state is an LedSingleChStateModel. When a TaskModelV19 is read with device_type
 * "hue_led_light_1ch", the subtype list on that class chooses this class.
 */
package nl.daldevio.android.link.library.link.automation.model.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedSingleChStateModel;

/**
 * If this class is the requested type and device_type is not a listed name, defaultImpl still
 * yields this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo( include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = SingleChStateTask.class, property = "device_type")
public class SingleChStateTask extends TaskModelV19<LedSingleChStateModel> {

    /**
     * Both overrides only narrow the state accessors to the concrete state type and hand off to
     * the inherited field.
     */
    @Override
    public LedSingleChStateModel getState() {
        return super.getState();
    }

    @Override
    public void setState(LedSingleChStateModel state) {
        super.setState(state);
    }

}
