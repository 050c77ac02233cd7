package nl.daldevio.android.link.library.link.notification.geofence.local;

import nl.daldevio.android.link.library.link.notification.base.NotificationModel;
import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;

/**
 * Geofence notification whose localized key is fixed and cannot be changed through the setter.
 */
public class GeoBadGatewayNotification extends NotificationModel {

	/**
	 * Geofence notification template key that identifies this notification type.
	 */
	public static final String NOTIFICATION_KEY = "geo_bad_gateway";

	/**
	 * Getter
	 *
	 * @return The localized message key
	 */
	@Override
	public NotificationTypeEnum getLocalizedKey() {
		return NotificationTypeEnum.GeofenceBadGateway;
	}

	/**
	 * Setter; the key of this notification is fixed, so this does nothing
	 *
	 * @param localizedKey The key of the localized message
	 */
	@Override
	public void setLocalizedKey(final NotificationTypeEnum localizedKey) {

	}
}
