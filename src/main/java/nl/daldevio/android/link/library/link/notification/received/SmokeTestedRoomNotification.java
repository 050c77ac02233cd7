/*
 * Marks a received notification by its key "smoke_tested_room" and adds nothing to the parent
 * model.
 */
package nl.daldevio.android.link.library.link.notification.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class SmokeTestedRoomNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "smoke_tested_room";
}
