/*
 * Adds no members, so every behavior is inherited from NotificationModel.
 */
package nl.daldevio.android.link.library.link.notification.base;

public class UnknownNotificationModel extends NotificationModel {
}
