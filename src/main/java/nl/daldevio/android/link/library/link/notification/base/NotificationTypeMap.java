/*
 * Maps notification types to the NotificationModel subclass that NotificationModel's factories
 * instantiate reflectively. The table is filled once in a static initializer and then frozen, and
 * a lookup for a type missing from it returns defaultValue, UnknownNotificationModel. A registered
 * class therefore needs an accessible no-argument constructor, or fromBundle and fromRemoteMessage
 * print the reflective failure and return null.
 */
package nl.daldevio.android.link.library.link.notification.base;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.link.library.link.notification.autosleep.PostponeErrorNoRetryNotificationModel;
import nl.daldevio.android.link.library.link.notification.autosleep.PostponeErrorRetryNotificationModel;
import nl.daldevio.android.link.library.link.notification.autosleep.SkipErrorNoRetryNotificationModel;
import nl.daldevio.android.link.library.link.notification.autosleep.SkipErrorRetryNotificationModel;
import nl.daldevio.android.link.library.link.notification.emergency.CouldNotInformNotificationModel;
import nl.daldevio.android.link.library.link.notification.geofence.received.AnotherUserIsNowHomeNotification;
import nl.daldevio.android.link.library.link.notification.geofence.received.CurrentUserIsNowAwayNotification;
import nl.daldevio.android.link.library.link.notification.geofence.received.CurrentUserIsNowHomeNotification;
import nl.daldevio.android.link.library.link.notification.geofence.received.EverybodyIsNowAwayNotification;
import nl.daldevio.android.link.library.link.notification.pushbutton.PushButtonPressedNotificationModel;
import nl.daldevio.android.link.library.link.notification.received.AutoSleepAnnouncementNotification;
import nl.daldevio.android.link.library.link.notification.received.PreventiveLightingNotification;
import nl.daldevio.android.link.library.link.notification.received.SmokeDetectedNotification;
import nl.daldevio.android.link.library.link.notification.received.SmokeDetectedRoomNotification;
import nl.daldevio.android.link.library.link.notification.received.SmokeTestedRoomNotification;
import nl.daldevio.android.link.library.link.notification.received.WaterDetectedNotification;
import nl.daldevio.android.link.library.link.notification.received.WaterDetectedRoomNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecurityAlarmAwayNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecurityAlarmHolidayNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecurityAlarmSleepNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecurityAlarmTamperedNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecuritySensorAwayNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecuritySensorHolidayNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecuritySensorSleepNotification;
import nl.daldevio.android.link.library.link.notification.security.notifications.SecuritySensorTamperedNotification;

public final class NotificationTypeMap {
    /**
     * Fallback class for unregistered keys; as a protected, non-final static it can be reassigned
     * from within this package, which changes what every later unmatched lookup produces.
     */
    protected static Class<? extends NotificationModel> defaultValue = UnknownNotificationModel.class;

    /**
     * Filled once in the static block below; not exposed, so it is read only through get.
     */
    private final static Map<NotificationTypeEnum, Class<? extends NotificationModel>> map;

    static {
        // Types with no entry here, such as Unknown, CouldNotInformNoRetry and all Geofence
        // values, resolve to defaultValue.
        Map<NotificationTypeEnum, Class<? extends NotificationModel>> aMap = new HashMap<>();

        aMap.put(NotificationTypeEnum.PreventiveLighting, PreventiveLightingNotification.class);
        aMap.put(NotificationTypeEnum.EverybodyIsNowAway, EverybodyIsNowAwayNotification.class);
        aMap.put(NotificationTypeEnum.AnotherUserIsNowHome, AnotherUserIsNowHomeNotification.class);
        aMap.put(NotificationTypeEnum.CurrentUserIsNowAway, CurrentUserIsNowAwayNotification.class);
        aMap.put(NotificationTypeEnum.CurrentUserIsNowHome, CurrentUserIsNowHomeNotification.class);
        aMap.put(NotificationTypeEnum.SmokeDetected, SmokeDetectedNotification.class);
        aMap.put(NotificationTypeEnum.SmokeDetectedRoom, SmokeDetectedRoomNotification.class);
        aMap.put(NotificationTypeEnum.SmokeTestedRoom, SmokeTestedRoomNotification.class);
        aMap.put(NotificationTypeEnum.WaterDetected, WaterDetectedNotification.class);
        aMap.put(NotificationTypeEnum.WaterDetectedRoom, WaterDetectedRoomNotification.class);
        aMap.put(NotificationTypeEnum.CouldNotInform, CouldNotInformNotificationModel.class);
        aMap.put(NotificationTypeEnum.AutoSleepAnnouncement, AutoSleepAnnouncementNotification.class);
        // Each of these four types maps to a class whose getLocalizedKey returns that same type.
        aMap.put(NotificationTypeEnum.PostponeErrorRetry, PostponeErrorRetryNotificationModel.class);
        aMap.put(NotificationTypeEnum.PostponeErrorNoRetry, PostponeErrorNoRetryNotificationModel.class);
        aMap.put(NotificationTypeEnum.SkipErrorRetry, SkipErrorRetryNotificationModel.class);
        aMap.put(NotificationTypeEnum.SkipErrorNoRetry, SkipErrorNoRetryNotificationModel.class);
        aMap.put(NotificationTypeEnum.SecurityAlarmAway, SecurityAlarmAwayNotification.class);
        aMap.put(NotificationTypeEnum.SecurityAlarmSleep, SecurityAlarmSleepNotification.class);
        aMap.put(NotificationTypeEnum.SecurityAlarmHoliday, SecurityAlarmHolidayNotification.class);
        aMap.put(NotificationTypeEnum.SecurityAlarmTampered, SecurityAlarmTamperedNotification.class);
        aMap.put(NotificationTypeEnum.SecuritySensorTampered, SecuritySensorTamperedNotification.class);
        aMap.put(NotificationTypeEnum.SecuritySensorAway, SecuritySensorAwayNotification.class);
        aMap.put(NotificationTypeEnum.SecuritySensorSleep, SecuritySensorSleepNotification.class);
        aMap.put(NotificationTypeEnum.SecuritySensorHoliday, SecuritySensorHolidayNotification.class);
        aMap.put(NotificationTypeEnum.PushButtonPressed, PushButtonPressedNotificationModel.class);

        // Wrapping makes the table read-only, so a put on it throws UnsupportedOperationException;
        // new types must be registered in the lines above.
        map = Collections.unmodifiableMap(aMap);
    }

    /**
     * Accepts any Object, so a null key or a value that is not a NotificationTypeEnum returns
     * defaultValue instead of failing. Example: get(NotificationTypeEnum.SmokeDetected) gives
     * SmokeDetectedNotification.class, while get(NotificationTypeEnum.GeofenceTimeOut) gives
     * UnknownNotificationModel.class.
     */
    public static Class<? extends NotificationModel> get(Object key) {
        return (map.containsKey(key)) ? map.get(key) : defaultValue;
    }

}
