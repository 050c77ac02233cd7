package nl.daldevio.android.link.library.link.notification.base.action.category;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import nl.daldevio.android.link.library.link.notification.base.action.NotificationActionEnum;

/**
 * Enum to hold the categories for the Action Notifications
 */
public enum ActionCategoryEnum {

	/**
	 * Alarm category with action buttons to Inform or not
	 */
	AlarmInformHelpContacts("alarm_with_help_contacts", NotificationActionEnum.InformContactsAction, NotificationActionEnum.FalseAlarmAction),
	/**
	 * Autosleep category with action buttons to postpone autosleep
	 */
	AutoSleepPostponeCancel("auto_sleep_postpone_cancel", NotificationActionEnum.AutoSleepPostpone, NotificationActionEnum.AutoSleepSkip),
	/**
	 * Security category with action buttons to turn off the alarm or to inform the emergency contacts
	 */
	SecurityAlarmTurnOffAlertContactsHome("security_alarm_category", NotificationActionEnum.SecurityTurnOffAlarm, NotificationActionEnum.SecurityAlertEmergencyContacts),
	/**
	 * Security notification with action buttons to turn off the alarm or to inform the emergency contacts to by dismissed
	 */
	SecurityEntryDelayTurnOffAlertContactsHome("security_entry_delay_category", NotificationActionEnum.SecurityTurnOffAlarm, NotificationActionEnum.SecurityAlertEmergencyContacts),
	/**
	 * Security category with action buttons to turn off the alarm or to inform the emergency contacts to by dismissed
	 */
	SecurityTamperedTurnOffAlertContacts("security_alarm_tampered_category", NotificationActionEnum.SecurityTurnOffAlarm, NotificationActionEnum.SecurityAlertEmergencyContacts),

	/**
	 * None category
	 */
	None("none");

	/**
	 * Actual value of the action category
	 */
	private String type;

	/**
	 * Defaults to an empty array so that None, built with the one-argument constructor, never
	 * returns null from getActions.
	 */
	private NotificationActionEnum[] actions = new NotificationActionEnum[0];

	/**
	 * Constructor. Just assigning the action string
	 *
	 * @param type String value that resembles the action enum
	 */
	ActionCategoryEnum(final String type) {
		this.type = type;
	}

	/**
	 * Constructor. Just assigning the action string
	 *
	 * @param type String value that resembles the action enum
	 * @param actions List of actions that the notification holds
	 */
	ActionCategoryEnum(final String type, final NotificationActionEnum... actions) {
		this.type = type;
		// Order follows the declaration, so the first listed action comes first in the array.
		this.actions = actions;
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
	@JsonCreator
	public static ActionCategoryEnum fromString(final String type) {
		// Jackson uses this to read a category string, ignoring case. Any unknown or null value
		// becomes None instead of failing deserialization.
		for (ActionCategoryEnum ace : ActionCategoryEnum.values()) {
			if (ace.getType().equalsIgnoreCase(type)) {
				return ace;
			}
		}
		return ActionCategoryEnum.None;
	}

	/**
	 * Return the plain string value of the given enum type
	 *
	 * @return String of the enum
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Getter
	 *
	 * @return The actions of the category
	 */
	public NotificationActionEnum[] getActions() {
		// Returns the stored array itself, so changes to it affect every user of this constant.
		return actions;
	}

	/**
	 * Setter
	 *
	 * @param actions The actions to set
	 */
	public void setActions(final NotificationActionEnum[] actions) {
		// Enum constants are shared across the process, so this changes the actions of the
		// category everywhere.
		this.actions = actions;
	}
}
