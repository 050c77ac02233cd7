/*
 * Maps each security action to the lowercase string used on the wire, which both Jackson
 * serialization and toString return.
 */
package nl.daldevio.android.link.library.link.notification.security.action;

import com.fasterxml.jackson.annotation.JsonValue;

public enum NotificationSecurityActionEnum {
  TurnOffAlarm("turn_off_alarm"),
  AlertEmergencyContacts("forward"),
  SomeoneGotHome("set_preset"),
  None("none"),
  Unknown("unknown");

  NotificationSecurityActionEnum(String type) {
    this.type = type;
  }

  @JsonValue
  final String type() {
    return type;
  }

  public static NotificationSecurityActionEnum fromString(String action) {
    for (NotificationSecurityActionEnum e : values()) {
      // Matching ignores case and compares against the wire string, not the constant name.
      // "FORWARD" gives AlertEmergencyContacts, while null or "AlertEmergencyContacts" gives
      // Unknown.
      if (e.toString().equalsIgnoreCase(action)) {
        return e;
      }
    }
    return Unknown;
  }

  @Override
  public String toString() {
    return type;
  }

  private String type;
}
