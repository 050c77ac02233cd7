/*
 * Models a received PostponeErrorNoRetry notification: getLocalizedKey reports that fixed type
 * whatever the stored field holds, and bundle parsing ends with no action category.
 */
package nl.daldevio.android.link.library.link.notification.autosleep;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;
import nl.daldevio.android.link.library.link.notification.base.action.category.ActionCategoryEnum;

public class PostponeErrorNoRetryNotificationModel extends ReceivedNotificationModel {
    /**
     * Same text as the type string of NotificationTypeEnum.PostponeErrorNoRetry.
     */
    public static final String NOTIFICATION_KEY = "could_not_postpone_no_retry";

    public PostponeErrorNoRetryNotificationModel() {
    }

    public PostponeErrorNoRetryNotificationModel(ReceivedNotificationModel receivedNotificationModel) {
        super(receivedNotificationModel);
    }

    @Override
    public NotificationTypeEnum getLocalizedKey() {
        return NotificationTypeEnum.PostponeErrorNoRetry;
    }

    /**
     * Runs the inherited bundle parsing first, then forces the category to None, so any category
     * the bundle supplied is discarded.
     */
    @Override
    public void grabDataFromBundle(Bundle bundle) {
        super.grabDataFromBundle(bundle);
        setActionCategoryEnum(ActionCategoryEnum.None);
    }
}
