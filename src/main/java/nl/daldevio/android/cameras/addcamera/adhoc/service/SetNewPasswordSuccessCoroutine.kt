/*
 * Reports a successful new-password request by passing the camera and the generated password to
 * the setup response, which must be non-null.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera

class SetNewPasswordSuccessCoroutine(private val service: SetupService, private val camera : Camera, private val generatePass: String) {

    fun invoke() {
        Log.d(service.TAG, "setNewPassword success")
        service.setupResponse!!.succesSetNewPassword(camera, generatePass)
    }
}
