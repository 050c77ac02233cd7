/*
 * Task model whose state is a DimmerSocketStateModel. When a TaskModelV19 is read with device_type
 * "hw_dimmer" or "dimmable", the subtype list on that class chooses this class.
 */
package nl.daldevio.android.link.library.link.automation.model.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketStateModel;

/**
 * If this class is the requested type and device_type is not a listed name, defaultImpl still
 * yields this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo( include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = DimmerSocketTask.class, property = "device_type")
public class DimmerSocketTask extends TaskModelV19<DimmerSocketStateModel> {

    /**
     * Both overrides only narrow the state accessors to the concrete state type and hand off to
     * the inherited field.
     */
    @Override
    public DimmerSocketStateModel getState() {
        return super.getState();
    }

    @Override
    public void setState(DimmerSocketStateModel state) {
        super.setState(state);
    }
}
