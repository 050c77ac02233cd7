/*
 * Logs a failed isContRecording request with the error's message; a null error logs as null.
 */
package nl.daldevio.android.cameras.camera

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal object ContRecordingErrorLogger : (NabtoRequestError?) -> Unit {
    override fun invoke(error: NabtoRequestError?) {
        Log.d("isContRecording", "request failed = ${error?.errorMessage()}")
    }
}
