/*
 * Marks a received notification identified by the key "geo_welcome"; it adds no fields and only
 * wraps the parent's toString output in its own class name.
 */
package nl.daldevio.android.link.library.link.notification.geofence.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class CurrentUserIsNowHomeNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "geo_welcome";

  @Override
  public String toString() {
    return "CurrentUserIsNowHomeNotification{ " + super.toString() + " }";
  }
}
