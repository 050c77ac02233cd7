/*
 * Marks a received notification identified by the key "geo_everyone_away"; it adds no fields and
 * only wraps the parent's toString output in its own class name.
 */
package nl.daldevio.android.link.library.link.notification.geofence.received;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class EverybodyIsNowAwayNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "geo_everyone_away";

  @Override
  public String toString() {
    return "EverybodyIsNowAwayNotification{ " + super.toString() + " }";
  }
}
