package nl.daldevio.android.cameras.camera

import nl.daldevio.android.cameras.camera.network.UpdateCameraNotificationEasyOnlineRequestBody

interface CloudUpdateCameraNotificationResponder {
    fun updateCamerNotificationFailed(exception: Throwable?)
    /**
     * Success echoes the request body that was sent rather than a server response.
     */
    fun updateCamerNotificationSucces(isNotificationEnabled: UpdateCameraNotificationEasyOnlineRequestBody)
}
