package nl.daldevio.android.link.library.link.notification.base.action;

/**
 * Model representing the data for #MoreInfoAction
 */
public class MoreInfoActionModel implements LinkNotificationAction {
	/**
	 * MoreInfoAction data
	 */
	public static final String MORE_INFO_KEY = "view_detail";

	@Override
	public String getKey() {
		// This key is also the string value of NotificationActionEnum.MoreInfoAction.
		return MORE_INFO_KEY;
	}
}
