/*
 * Passes a failed on-screen-text request, with its possibly null error, to the setup response,
 * which must already be set.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

class SetOSDTextFailureCoroutine(private val service: SetupService, private val error: NabtoRequestError?) {

    fun invoke() {
        Log.d(service.TAG, "failed set cameraname coroutine")
        service.setupResponse!!.failedSetOSDText(error)
    }
}
