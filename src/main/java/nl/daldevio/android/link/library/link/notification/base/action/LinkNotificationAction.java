package nl.daldevio.android.link.library.link.notification.base.action;

/**
 * Generic interface for the notification actions
 */
public interface LinkNotificationAction {
	/**
	 * Get's the key for an action
	 * @return String, the key of an action
	 */
    String getKey();
}
