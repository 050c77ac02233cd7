/*
 * Models a received SkipErrorRetry notification: getLocalizedKey reports that fixed type whatever
 * the stored field holds, and bundle parsing ends with no action category.
 */
package nl.daldevio.android.link.library.link.notification.autosleep;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;
import nl.daldevio.android.link.library.link.notification.base.action.category.ActionCategoryEnum;

public class SkipErrorRetryNotificationModel extends ReceivedNotificationModel {
    /**
     * Same text as the type string of NotificationTypeEnum.SkipErrorRetry.
     */
    public static final String NOTIFICATION_KEY = "could_not_skip_retry";

    public SkipErrorRetryNotificationModel() {
    }

    public SkipErrorRetryNotificationModel(ReceivedNotificationModel receivedNotificationModel) {
        super(receivedNotificationModel);
    }

    @Override
    public NotificationTypeEnum getLocalizedKey() {
        return NotificationTypeEnum.SkipErrorRetry;
    }

    /**
     * The category is forced to None after the inherited parsing, overriding any bundle value.
     */
    @Override
    public void grabDataFromBundle(Bundle bundle) {
        super.grabDataFromBundle(bundle);
        setActionCategoryEnum(ActionCategoryEnum.None);
    }
}
