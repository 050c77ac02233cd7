package nl.daldevio.android.link.library.link.notification.base.action;

/**
 * Interface for the Emergency contact action data
 */
public interface LinkEmergencyContactsAction {
	/**
	 * Get's the actual response action of the user
	 * @return NotificationEmergencyContactsActionEnum The response action.
	 */
    NotificationEmergencyContactsActionEnum getResponse();
}
