/*
 * Binds the generic schedule task model to the dehumidifier state type and adds no members of its
 * own.
 */
package nl.daldevio.android.link.library.climate.schedule.model.type;

import nl.daldevio.android.link.library.climate.device.state.DehumidifierState;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;

public class DehumidifierScheduleTask extends ScheduleTaskModel<DehumidifierState> {
}
