/*
 * Sends the camera to the enter-name step of setup through the service's setup response. Either
 * branch throws if no response is set.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import nl.daldevio.android.cameras.addcamera.util.AddCameraUtil
import nl.daldevio.android.cameras.camera.models.Camera

internal fun checkDefaultPasswordAndEnterName(
    camera: Camera,
    service: SetupService
) {
    if (AddCameraUtil.checkIsWifiCamera(camera.nabtoId)) {
        service.setupResponse!!.loadEnterName(camera)
    } else {
        service.setupResponse!!.loadEnterName(camera)
    }
}
