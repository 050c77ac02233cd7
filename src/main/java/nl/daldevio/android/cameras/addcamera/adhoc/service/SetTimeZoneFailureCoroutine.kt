/*
 * Logs a failed time-zone request and then continues setup exactly as on success by calling
 * finishedTimeZoneRequest. A null setupResponse skips the call.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError

class SetTimeZoneFailureCoroutine(private val service: SetupService, private val error: NabtoRequestError?, private val camera : Camera) {

    fun invoke() {
        Log.d(service.TAG, "timezone set unsuccessful: $error")
        service.setupResponse?.finishedTimeZoneRequest(camera)
    }
}
