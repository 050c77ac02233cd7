/*
 * Maps a gateway type to the schedule task class used to read a schedule reply for that climate
 * device type, once for a single task and once for an array of tasks. Both methods switch over the
 * same eight enum constants in the same order. A type added to one switch must be added to the
 * other, or single-task and list replies are read with different classes. Any type not listed
 * falls back to the generic ScheduleTaskModel instead of failing.
 */
package nl.daldevio.android.link.library.climate.schedule;

import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;
import nl.daldevio.android.link.library.climate.schedule.model.type.AirCoolerScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.AirconditionerScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.DehumidifierScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.FanScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.HeaterFanScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.HeaterScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.InfraredHeaterScheduleTask;
import nl.daldevio.android.link.library.climate.schedule.model.type.PurifierScheduleTask;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

/**
 * The schedule task class of each climate device type, so a reply is read with that device's state.
 */
public class ScheduleUtil {

    /**
     * Returns a raw Class so a caller can hand it straight to a JSON mapper; for example, Heater
     * yields HeaterScheduleTask.class. A null type throws NullPointerException, because Java
     * switches on an enum through its ordinal.
     */
    public static Class getScheduleTaskType(AuthGatewayTypeEnum type) {
        switch (type) {
            case Fan:
                return FanScheduleTask.class;
            case Heater:
                return HeaterScheduleTask.class;
            case InfraredHeater:
                return InfraredHeaterScheduleTask.class;
            case Dehumidifier:
                return DehumidifierScheduleTask.class;
            case HeaterFan:
                return HeaterFanScheduleTask.class;
            case Airconditioner:
                return AirconditionerScheduleTask.class;
            case Purifier:
                return PurifierScheduleTask.class;
            case AirCooler:
                return AirCoolerScheduleTask.class;
            default:
                // Types outside the eight climate cases still get a usable class: the generic
                // model with its id, active flag, time and state.
                return ScheduleTaskModel.class;
        }
    }

    /**
     * This is the array form of getScheduleTaskType, for replies that carry a list of tasks; for
     * example, Fan yields FanScheduleTask[].class. Its cases must mirror the single-task switch
     * above.
     */
    public static Class getScheduleTaskTypeArray(AuthGatewayTypeEnum type) {
        switch (type) {
            case Fan:
                return FanScheduleTask[].class;
            case Heater:
                return HeaterScheduleTask[].class;
            case InfraredHeater:
                return InfraredHeaterScheduleTask[].class;
            case Dehumidifier:
                return DehumidifierScheduleTask[].class;
            case HeaterFan:
                return HeaterFanScheduleTask[].class;
            case Airconditioner:
                return AirconditionerScheduleTask[].class;
            case Purifier:
                return PurifierScheduleTask[].class;
            case AirCooler:
                return AirCoolerScheduleTask[].class;
            default:
                // An unlisted type gets an array of the generic model, matching the fallback of
                // the single-task method.
                return ScheduleTaskModel[].class;
        }
    }
}
