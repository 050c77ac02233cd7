/*
 * Holds a received notification for a pressed push button. Besides the parent's fields, it reads
 * the button's name from the incoming Bundle and reports PushButtonPressed as its localized key.
 */
package nl.daldevio.android.link.library.link.notification.pushbutton;

import android.os.Bundle;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

public class PushButtonPressedNotificationModel extends ReceivedNotificationModel {
  public static final String NOTIFICATION_KEY = "button_pressed";
  @Override public NotificationTypeEnum getLocalizedKey() {
    return NotificationTypeEnum.PushButtonPressed;
  }

  //
  // Private
  //

  private String pushButtonName;

  //
  // Construction
  //

  public PushButtonPressedNotificationModel() {
    super();
  }

  public PushButtonPressedNotificationModel(ReceivedNotificationModel receivedNotificationModel) {
    super(receivedNotificationModel);
  }

  @Override public void grabDataFromBundle(Bundle bundle) {
    super.grabDataFromBundle(bundle);
    // The parent's fields are read first. The name comes from the first localization title
    // argument, and getString falls back to null when that key is absent or its value is not a
    // String.
    pushButtonName = bundle.getString("loc-title-arg.0", null);
  }

  //
  // Accessors
  //

  public String getPushButtonName() {
    return pushButtonName;
  }

  public void setPushButtonName(String pushButtonName) {
    this.pushButtonName = pushButtonName;
  }
}
