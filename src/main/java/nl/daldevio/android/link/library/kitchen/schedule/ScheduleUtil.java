/*
 * Gives the same schedule task class for every kitchen type. Its method signatures match the
 * climate mapping, so callers use both the same way.
 */
package nl.daldevio.android.link.library.kitchen.schedule;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.schedule.model.ScheduleTaskModel;

/**
 * The schedule task class of the kitchen device types (aerofryer, coffee maker, kettle): all share
 * ScheduleTaskModel.
 */
public class ScheduleUtil {

    /**
     * The type argument is ignored, so any value, null included, returns the same class.
     */
    public static Class getScheduleTaskType(AuthGatewayTypeEnum type) {
        return ScheduleTaskModel.class;
    }

    public static Class getScheduleTaskTypeArray(AuthGatewayTypeEnum type) {
        return ScheduleTaskModel[].class;
    }
}
