/*
 * Lets an action model report which NotificationSecurityActionEnum value it sends as its response.
 */
package nl.daldevio.android.link.library.link.notification.security.action;

public interface LinkSecurityAction {
  NotificationSecurityActionEnum getResponse();
}
