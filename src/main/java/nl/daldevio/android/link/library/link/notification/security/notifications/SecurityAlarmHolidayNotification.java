/*
 * Notification type for the key "sensor_opened_holiday". It adds no data to
 * ReceivedNotificationModel, and only ties that key to the SecurityAlarmHoliday type and labels
 * toString output with the class name.
 */
package nl.daldevio.android.link.library.link.notification.security.notifications;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class SecurityAlarmHolidayNotification extends ReceivedNotificationModel {

    /**
     * Uses "opened", whereas the sensor holiday type uses "sensor_open_holiday", so the two are
     * told apart by that one word.
     */
    public static final String NOTIFICATION_KEY = "sensor_opened_holiday";

    public SecurityAlarmHolidayNotification() {
        super();
    }

    public SecurityAlarmHolidayNotification(ReceivedNotificationModel model) {
        super(model);
    }

    @Override
    public void grabDataFromBundle(Bundle extras) {
        // Nothing beyond the superclass fields is read from the extras.
        super.grabDataFromBundle(extras);
        //TODO check if receivedNotification has attributes. Add them here.
    }

    @Override
    public String toString() {
        return "SecurityAlarmHolidayNotification{ " + super.toString() + " }";
    }

    @Override
    public NotificationTypeEnum getLocalizedKey() {
        return NotificationTypeEnum.SecurityAlarmHoliday;
    }
}
