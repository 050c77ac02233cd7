/*
 * getNotificationsEasyOnline parses its response into this: the notification flag for one camera.
 */
package nl.daldevio.android.cameras.camera.network

data class GetCameraNotificationEasyOnlineResponseBody(
  val notification: Boolean
)
