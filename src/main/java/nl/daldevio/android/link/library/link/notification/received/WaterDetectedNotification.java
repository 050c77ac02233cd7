/*
 * Marks a received notification by its key "leak_detected" and adds nothing to the parent model.
 */
package nl.daldevio.android.link.library.link.notification.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class WaterDetectedNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "leak_detected";
}
