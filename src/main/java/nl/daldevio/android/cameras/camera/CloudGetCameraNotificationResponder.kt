package nl.daldevio.android.cameras.camera

import nl.daldevio.android.cameras.camera.network.GetCameraNotificationEasyOnlineResponseBody

interface CloudGetCameraNotificationResponder {
    /**
     * Success receives the full response body, not a bare boolean.
     */
    fun getCamerNotificationFailed(exception: Throwable?)
    fun getCameraNotificationSucces(isNotificationEnabled: GetCameraNotificationEasyOnlineResponseBody)
}
