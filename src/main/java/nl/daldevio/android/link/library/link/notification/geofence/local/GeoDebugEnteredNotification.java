package nl.daldevio.android.link.library.link.notification.geofence.local;

import nl.daldevio.android.link.library.link.notification.base.NotificationModel;
import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;

public class GeoDebugEnteredNotification extends NotificationModel {

	/**
	 * Geofence notification template key, should be matching the data received from the Link Backend
	 */
	public static final String NOTIFICATION_KEY = "geo_debug_entered";

	/**
	 * Always returns the same key, whatever was passed to setLocalizedKey.
	 */
	@Override
	public NotificationTypeEnum getLocalizedKey() {
		return NotificationTypeEnum.GeofenceDebugEnter;
	}

	/**
	 * Left empty so the fixed key above can never be overwritten.
	 */
	@Override
	public void setLocalizedKey(final NotificationTypeEnum localizedKey) {

	}
}
