/*
 * Models a received PostponeErrorRetry notification: getLocalizedKey reports that fixed type
 * whatever the stored field holds, and bundle parsing ends with no action category.
 */
package nl.daldevio.android.link.library.link.notification.autosleep;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;
import nl.daldevio.android.link.library.link.notification.base.action.category.ActionCategoryEnum;

public class PostponeErrorRetryNotificationModel extends ReceivedNotificationModel {
    /**
     * Same text as the type string of NotificationTypeEnum.PostponeErrorRetry.
     */
    public static final String NOTIFICATION_KEY = "could_not_postpone_retry";

    public PostponeErrorRetryNotificationModel() {
    }

    public PostponeErrorRetryNotificationModel(ReceivedNotificationModel receivedNotificationModel) {
        super(receivedNotificationModel);
    }

    @Override
    public NotificationTypeEnum getLocalizedKey() {
        return NotificationTypeEnum.PostponeErrorRetry;
    }

    /**
     * The category is set after the inherited parsing, so it replaces whatever category the bundle
     * supplied with None.
     */
    @Override
    public void grabDataFromBundle(Bundle bundle) {
        super.grabDataFromBundle(bundle);
        setActionCategoryEnum(ActionCategoryEnum.None);
    }
}
