/*
 * After the on-screen text is set, stores the new name on the camera and then starts the static
 * sync with that camera.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera

class SetOSDTextSuccessCoroutine(private val service: SetupService, private val camera : Camera, private val cameraName: String) {

    fun invoke() {
        Log.d(service.TAG, "succes set cameraname coroutine")
        camera.name = cameraName
        service.setupResponse!!.performStaticSync(camera)
    }
}
