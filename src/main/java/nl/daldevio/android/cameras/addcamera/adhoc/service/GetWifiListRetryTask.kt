/*
 * A timer task that starts the service's wifi-list fetch for the stored camera when its timer
 * fires, on the timer's thread.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import java.util.TimerTask

import nl.daldevio.android.cameras.camera.models.Camera

class GetWifiListRetryTask(
    private val service: SetupService,
    private val camera: Camera
) : TimerTask() {
    override fun run() {
        service.startPerformGetWifiList(camera)
    }
}
