/*
 * Marks a received notification with the key "leak_detected_room" and places it in the
 * AlarmInformHelpContacts action category, overriding the parent's choice.
 */
package nl.daldevio.android.link.library.link.notification.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;
import nl.daldevio.android.link.library.link.notification.base.action.category.ActionCategoryEnum;

public class WaterDetectedRoomNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "leak_detected_room";

  @Override public ActionCategoryEnum getActionCategoryEnum() {
    return ActionCategoryEnum.AlarmInformHelpContacts;
  }
}
