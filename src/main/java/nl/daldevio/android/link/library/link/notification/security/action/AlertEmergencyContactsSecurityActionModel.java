/*
 * Pairs the AlertEmergencyContacts security action with the key "alert_emergency_contacts_key",
 * exposing it both as a notification action key and as a security action response.
 */
package nl.daldevio.android.link.library.link.notification.security.action;

import nl.daldevio.android.link.library.link.notification.base.action.LinkNotificationAction;

public class AlertEmergencyContactsSecurityActionModel implements LinkNotificationAction, LinkSecurityAction {
  @Override public NotificationSecurityActionEnum getResponse() {
    return NotificationSecurityActionEnum.AlertEmergencyContacts;
  }

  @Override public String getKey() {
    return ALERT_EMERGENCY_CONTACTS_KEY;
  }

  public static final String ALERT_EMERGENCY_CONTACTS_KEY = "alert_emergency_contacts_key";
}
