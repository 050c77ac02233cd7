/*
 * Binds the generic schedule task model to the air conditioner state type and adds no members of
 * its own.
 */
package nl.daldevio.android.link.library.climate.schedule.model.type;

import nl.daldevio.android.link.library.climate.device.state.AirconditionerState;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;

public class AirconditionerScheduleTask extends ScheduleTaskModel<AirconditionerState> {
}
