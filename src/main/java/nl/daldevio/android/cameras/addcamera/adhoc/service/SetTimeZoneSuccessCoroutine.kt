/*
 * Logs the applied time zone and tells the setup response that the request has finished. Nothing
 * is called if setupResponse is null.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera

class SetTimeZoneSuccessCoroutine(private val service: SetupService, private val timeZone : String, private val camera : Camera) {

    fun invoke() {
        Log.d(service.TAG, "timezone set successful to $timeZone")
        service.setupResponse?.finishedTimeZoneRequest(camera)
    }
}
