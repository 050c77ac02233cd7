/*
 * Marks a received notification by its key "preventive_lighting_active" and adds nothing to the
 * parent model.
 */
package nl.daldevio.android.link.library.link.notification.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class PreventiveLightingNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "preventive_lighting_active";
}
