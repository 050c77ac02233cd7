/*
 * Pairs the TurnOffAlarm security action, whose wire value is "turn_off_alarm", with the key
 * "turn_off_alarm_key" for use as a notification action.
 */
package nl.daldevio.android.link.library.link.notification.security.action;

import nl.daldevio.android.link.library.link.notification.base.action.LinkNotificationAction;

public class TurnOffAlarmSecurityActionModel implements LinkNotificationAction, LinkSecurityAction {
  @Override public NotificationSecurityActionEnum getResponse() {
    return NotificationSecurityActionEnum.TurnOffAlarm;
  }

  @Override public String getKey() {
    return TURN_OFF_ALARM_KEY;
  }

  public static final String TURN_OFF_ALARM_KEY = "turn_off_alarm_key";
}
