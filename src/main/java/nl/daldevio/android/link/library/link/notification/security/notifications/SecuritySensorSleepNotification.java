/*
 * Notification type for the key "sensor_open_sleep". Both constructors and the bundle parsing
 * delegate to ReceivedNotificationModel, and getLocalizedKey returns SecuritySensorSleep.
 */
package nl.daldevio.android.link.library.link.notification.security.notifications;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class SecuritySensorSleepNotification extends ReceivedNotificationModel {

    /**
     * "sensor_opened_sleep", with "opened", is the alarm sleep type instead.
     */
    public static final String NOTIFICATION_KEY = "sensor_open_sleep";

    public SecuritySensorSleepNotification() {
        super();
    }

    public SecuritySensorSleepNotification(ReceivedNotificationModel model) {
        super(model);
    }

    @Override
    public void grabDataFromBundle(Bundle extras) {
        super.grabDataFromBundle(extras);
        //TODO check if receivedNotification has attributes. Add them here.
    }

    @Override
    public String toString() {
        // Prefixes the superclass text with this class name for logging.
        return "SecuritySensorSleepNotification{ " + super.toString() + " }";
    }

    @Override
    public NotificationTypeEnum getLocalizedKey() {
        return NotificationTypeEnum.SecuritySensorSleep;
    }
}
