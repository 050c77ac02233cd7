package nl.daldevio.android.link.library.link.notification.emergency;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

/**
 * Model representing the data for the #CouldNotInform notification
 */
public class CouldNotInformNotificationModel extends ReceivedNotificationModel {
	/**
	 * CouldNotInform notification key
	 */
	public static final String NOTIFICATION_KEY = "could_not_inform_help";

	@Override
	public NotificationTypeEnum getLocalizedKey() {
		// Fixed key. The retry variant returns CouldNotInformNoRetry instead.
		return NotificationTypeEnum.CouldNotInform;
	}

	/**
	 * Default constructor
	 */
	public CouldNotInformNotificationModel() {
		super();
	}

	/**
	 * Constructor for copying data from another
	 *
	 * @param model The model to copy from
	 */
	public CouldNotInformNotificationModel(final ReceivedNotificationModel model) {
		// Copies the received-notification fields from the generic model. The room name is not
		// carried over.
		super(model);
	}
}
