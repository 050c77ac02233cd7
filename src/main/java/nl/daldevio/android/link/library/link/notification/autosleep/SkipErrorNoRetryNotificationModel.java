/*
 * Models a received SkipErrorNoRetry notification: getLocalizedKey reports that fixed type
 * whatever the stored field holds, and bundle parsing ends with no action category.
 */
package nl.daldevio.android.link.library.link.notification.autosleep;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;
import nl.daldevio.android.link.library.link.notification.base.action.category.ActionCategoryEnum;

public class SkipErrorNoRetryNotificationModel extends ReceivedNotificationModel {
    /**
     * Same text as the type string of NotificationTypeEnum.SkipErrorNoRetry.
     */
    public static final String NOTIFICATION_KEY = "could_not_skip_no_retry";

    public SkipErrorNoRetryNotificationModel() {
    }

    public SkipErrorNoRetryNotificationModel(ReceivedNotificationModel receivedNotificationModel) {
        super(receivedNotificationModel);
    }

    @Override
    public NotificationTypeEnum getLocalizedKey() {
        return NotificationTypeEnum.SkipErrorNoRetry;
    }

    /**
     * Runs the inherited bundle parsing first, then sets the category to None, so a category from
     * the bundle never survives.
     */
    @Override
    public void grabDataFromBundle(Bundle bundle) {
        super.grabDataFromBundle(bundle);
        setActionCategoryEnum(ActionCategoryEnum.None);
    }
}
