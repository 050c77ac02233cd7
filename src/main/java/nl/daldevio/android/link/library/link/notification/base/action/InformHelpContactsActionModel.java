/*
 * Stateless action model reporting the fixed key inform_help_contacts_key and the response
 * Forward; NotificationActionEnum.InformContactsAction reuses this same key constant.
 */
package nl.daldevio.android.link.library.link.notification.base.action;

/**
 * Model representing the data for #InformContactsAction
 */
public class InformHelpContactsActionModel implements LinkNotificationAction, LinkEmergencyContactsAction {
	/**
	 * InformContactsAction data
	 */
	public static final String INFORM_HELP_CONTACTS_ACTION_KEY = "inform_help_contacts_key";

	@Override
	public NotificationEmergencyContactsActionEnum getResponse() {
		// NotificationEmergencyContactsActionEnum.fromString("forward") maps back to this same
		// value.
		return NotificationEmergencyContactsActionEnum.Forward;
	}

	@Override
	public String getKey() {
		return INFORM_HELP_CONTACTS_ACTION_KEY;
	}
}
