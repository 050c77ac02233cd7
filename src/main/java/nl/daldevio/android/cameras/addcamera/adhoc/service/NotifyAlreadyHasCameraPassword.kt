/*
 * Tells the setup response that the camera already has its password; the response must be set.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import nl.daldevio.android.cameras.camera.models.Camera

internal fun SetupService.notifyAlreadyHasCameraPassword(camera: Camera) {
    setupResponse!!.alreadyHasCameraPassword(camera)
}
