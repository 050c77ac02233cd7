package nl.daldevio.android.link.library.link.notification.base.action;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enum containing the used action tags for notifications
 */
public enum NotificationActionEnum {
	/**
	 * The first three entries reuse the model constants, so a renamed key changes both places
	 * together.
	 */
	FalseAlarmAction(FalseAlarmActionModel.FALSE_ALARM_ACTION_KEY),
	InformContactsAction(InformHelpContactsActionModel.INFORM_HELP_CONTACTS_ACTION_KEY),
	MoreInfoAction(MoreInfoActionModel.MORE_INFO_KEY),
	AutoSleepPostpone("postpone_auto_sleep_key"),
	AutoSleepSkip("skip_auto_sleep_key"),
	SecurityTurnOffAlarm("turn_off_alarm_key"),
	SecurityAlertEmergencyContacts("alert_emergency_contacts_key"),
	SecuritySomeoneGotHome("someone_got_home_key"),

	None("none");

	/**
	 * Type of notification
	 */
	private String type;

	/**
	 * Constructor. Just assigning the action string
	 *
	 * @param type String value that resembles the action enum
	 */
	NotificationActionEnum(String type) {
		this.type = type;
	}

	/**
	 * Return the plain string value of the given enum type
	 *
	 * @return String of the enum
	 */
	@JsonValue
	final String type() {
		return this.type;
	}

	/**
	 * Maps a given type to the corresponding enum type
	 *
	 * @param type The type of the enum in string
	 * @return The actual enum response
	 */
	public static NotificationActionEnum fromString(final String type) {
		for (NotificationActionEnum nae : NotificationActionEnum.values()) {
			// toString returns the type string, not the constant name, so this matches on keys
			// like "view_detail". A null or unknown input falls through to None.
			if (nae.toString().equalsIgnoreCase(type)) {
				return nae;
			}
		}
		// Unknown or null input gives None and never throws.
		return NotificationActionEnum.None;
	}

	@Override
	public String toString() {
		return this.type;
	}
}
