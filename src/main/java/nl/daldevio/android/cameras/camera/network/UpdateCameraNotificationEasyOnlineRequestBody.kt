/*
 * updateNotificationsEasyOnline sends this body and also parses its response into this type.
 */
package nl.daldevio.android.cameras.camera.network

data class UpdateCameraNotificationEasyOnlineRequestBody(
  val notification: Boolean
)
