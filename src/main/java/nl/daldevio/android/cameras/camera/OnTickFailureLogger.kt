/*
 * Failure callback for the goToPosition request sent on cancellation; it logs the error message
 * under the activity's TAG, and a null error logs as null.
 */
package nl.daldevio.android.cameras.camera

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal class OnTickFailureLogger(private val activity: VideoViewActivity) : (NabtoRequestError?) -> Unit {
    override fun invoke(error: NabtoRequestError?) {
        Log.d(activity.TAG, "on failed = ${error?.errorMessage()}")
    }
}
