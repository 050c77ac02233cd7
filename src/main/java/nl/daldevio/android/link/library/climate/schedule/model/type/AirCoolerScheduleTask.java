/*
 * Binds the generic schedule task model to the air cooler state type and adds no members of its
 * own.
 */
package nl.daldevio.android.link.library.climate.schedule.model.type;

import nl.daldevio.android.link.library.climate.device.state.AirCoolerState;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;

public class AirCoolerScheduleTask extends ScheduleTaskModel<AirCoolerState> {
}
