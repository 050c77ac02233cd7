package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import java.util.Calendar
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.InternetCheck

class StaticSyncRetryCoroutine(private val staticSyncType: StaticSyncType, private val service: SetupService, private val error: NabtoRequestError?, private val timeOfExecution: Long, private val camera: Camera) {

    fun invoke() {
        // calculate amount of time that the request has been running, if this is too long
        // something is wrong and there is no point to continue (stuck in this static sync loop.
        if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_BEGIN) {
            // A failed begin sync is never retried; only the end sync loops.
            service.setupResponse!!.failedStaticSync(error)
        } else if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_END) {

            val currentTime = Calendar.getInstance().timeInMillis
            // This adds elapsed milliseconds despite the name, so staticSyncTimeOut is compared in
            // the same unit; each retry adds its own run time.
            service.secondsRunningStaticSync += (currentTime - timeOfExecution).toInt()

            Log.d(service.TAG, "Seconds running request = " + service.secondsRunningStaticSync + " timeout = " + service.staticSyncTimeOut)

            if (service.secondsRunningStaticSync >= service.staticSyncTimeOut) {
                // Once the limit is reached, the internet check decides between a timeout error
                // and a no-internet message.
                InternetCheck(StaticSyncInternetCallback(service, error, camera))
            } else {
                // The running total is passed on so the next attempt keeps accumulating toward the
                // limit.
                service.setupResponse!!.rerunStaticSync(camera, service.secondsRunningStaticSync)
            }
        }
    }
}
