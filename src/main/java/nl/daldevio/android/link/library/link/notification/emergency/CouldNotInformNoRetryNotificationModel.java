package nl.daldevio.android.link.library.link.notification.emergency;

import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;
import nl.daldevio.android.link.library.link.notification.base.ReceivedNotificationModel;

/**
 * Model representing the data for the #CouldNotInformNoRetry notification
 */
public class CouldNotInformNoRetryNotificationModel extends ReceivedNotificationModel {
	/**
	 * CouldNotInformNoRetry notification key
	 */
	public static final String NOTIFICATION_KEY = "could_not_inform_no_retry";

	@Override
	public NotificationTypeEnum getLocalizedKey() {
		// Fixed key for this subclass, which is how it differs from
		// CouldNotInformNotificationModel.
		return NotificationTypeEnum.CouldNotInformNoRetry;
	}

	/**
	 * Default constructor
	 */
	public CouldNotInformNoRetryNotificationModel() {
		super();
	}

	/**
	 * Constructor for copying data from another
	 *
	 * @param model The model to copy from
	 */
	public CouldNotInformNoRetryNotificationModel(final ReceivedNotificationModel model) {
		// Copies the received-notification fields from the generic model once the type is known.
		// The room name is not carried over.
		super(model);
	}
}
