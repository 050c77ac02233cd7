/*
 * Binds the generic schedule task model to the purifier state type and adds no members of its own.
 */
package nl.daldevio.android.link.library.climate.schedule.model.type;

import nl.daldevio.android.link.library.climate.device.state.PurifierState;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;

public class PurifierScheduleTask extends ScheduleTaskModel<PurifierState> {
}
