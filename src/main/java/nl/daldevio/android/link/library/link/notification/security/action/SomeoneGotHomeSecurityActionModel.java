/*
 * Pairs the SomeoneGotHome security action, whose wire value is "set_preset", with the key
 * "someone_got_home_key" for use as a notification action.
 */
package nl.daldevio.android.link.library.link.notification.security.action;

import nl.daldevio.android.link.library.link.notification.base.action.LinkNotificationAction;

public class SomeoneGotHomeSecurityActionModel implements LinkNotificationAction, LinkSecurityAction {
  @Override public NotificationSecurityActionEnum getResponse() {
    return NotificationSecurityActionEnum.SomeoneGotHome;
  }

  @Override public String getKey() {
    return SOMEONE_GOT_HOME_KEY;
  }

  public static final String SOMEONE_GOT_HOME_KEY = "someone_got_home_key";
}
