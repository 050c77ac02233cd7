/*
 * Receives an internet check result for a static sync that ran too long. With internet it reports
 * a timeout, and without internet it reports no internet.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError

class StaticSyncInternetCallback(private val service: SetupService, private val error : NabtoRequestError?, private val camera : Camera) : (Boolean) -> Unit {

    override operator fun invoke(hasInternet: Boolean) {
        if (hasInternet) {
            service.setupResponse!!.addCameraTimeout(error)
        } else {
            // Resets the elapsed counter so a later retry times from zero.
            service.secondsRunningStaticSync = 0
            service.setupResponse!!.hasNoInternet(camera)
        }
    }
}
