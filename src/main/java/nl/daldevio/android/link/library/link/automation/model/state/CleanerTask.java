/*
 * Task model whose state is a CleanerStateModel. When a TaskModelV19 is read with device_type
 * "cleaner", the subtype list on that class chooses this class.
 */
package nl.daldevio.android.link.library.link.automation.model.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.integration.cleaner.CleanerStateModel;

/**
 * If this class is the requested type and device_type is not a listed name, defaultImpl still
 * yields this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo( include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = CleanerTask.class, property = "device_type")
public class CleanerTask extends TaskModelV19<CleanerStateModel> {


    /**
     * Both overrides only narrow the state accessors to the concrete state type and hand off to
     * the inherited field unchanged.
     */
    @Override
    public CleanerStateModel getState() {

        return super.getState();
    }

    @Override
    public void setState(CleanerStateModel state) {
        super.setState(state);
    }
}
