/*
 * Stateless action model reporting the fixed key false_alarm_key and the response Cancel, so it
 * serves as both a notification action and an emergency-contacts action.
 */
package nl.daldevio.android.link.library.link.notification.base.action;

/**
 * Model representing the data for #FalseAlarmAction
 */
public class FalseAlarmActionModel implements LinkNotificationAction, LinkEmergencyContactsAction {
	/**
	 * FalseAlarmAction data
	 */
	public static final String FALSE_ALARM_ACTION_KEY = "false_alarm_key";

	@Override
	public NotificationEmergencyContactsActionEnum getResponse() {
		// Constant, independent of any instance state.
		return NotificationEmergencyContactsActionEnum.Cancel;
	}

	@Override
	public String getKey() {
		return FALSE_ALARM_ACTION_KEY;
	}
}
