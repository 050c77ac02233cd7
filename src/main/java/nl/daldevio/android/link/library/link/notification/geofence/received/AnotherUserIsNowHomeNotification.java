/*
 * Marks a received notification identified by the key "geo_someone_home"; it adds no fields and
 * only wraps the parent's toString output in its own class name.
 */
package nl.daldevio.android.link.library.link.notification.geofence.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class AnotherUserIsNowHomeNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "geo_someone_home";

  @Override
  public String toString() {
    return "AnotherUserIsNowHomeNotification{ " + super.toString() + " }";
  }
}
