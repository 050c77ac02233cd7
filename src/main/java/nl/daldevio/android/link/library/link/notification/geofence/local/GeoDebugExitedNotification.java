package nl.daldevio.android.link.library.link.notification.geofence.local;

import nl.daldevio.android.link.library.link.notification.base.NotificationModel;
import nl.daldevio.android.link.library.link.notification.base.NotificationTypeEnum;

public class GeoDebugExitedNotification extends NotificationModel {

	/**
	 * Geofence notification template key, should be matching the data received from the Link Backend
	 */
	public static final String NOTIFICATION_KEY = "geo_debug_exit";

	/**
	 * Always returns the same key, whatever was passed to setLocalizedKey.
	 */
	@Override
	public NotificationTypeEnum getLocalizedKey() {
		return NotificationTypeEnum.GeofenceDebugExit;
	}

	/**
	 * Left empty so the fixed key above can never be overwritten.
	 */
	@Override
	public void setLocalizedKey(final NotificationTypeEnum localizedKey) {

	}
}
