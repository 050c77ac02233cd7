/*
 * Holds an auto-sleep announcement notification whose only extra field, time, is read as text from
 * the incoming Bundle after the parent's fields.
 */
package nl.daldevio.android.link.library.link.notification.received;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class AutoSleepAnnouncementNotification extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "auto_sleep_announcement";

  public AutoSleepAnnouncementNotification() {
  }

  public AutoSleepAnnouncementNotification(ReceivedNotificationModel linkReceivedNotification) {
    super(linkReceivedNotification);
  }

  @Override
  public void grabDataFromBundle(Bundle bundle) {
    super.grabDataFromBundle(bundle);
    // The cast is checked at run time: a missing key gives null, but a non-String value under the
    // first localization argument throws ClassCastException.
    this.time = (String)bundle.get("loc-arg.0");
  }

  @Override
  public String toString() {
    return "AutoSleepAnnouncementNotification{ " + super.toString() + " }";
  }

  //
  // Private
  //

  private String time;

  //
  // Accessors
  //

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }
}
