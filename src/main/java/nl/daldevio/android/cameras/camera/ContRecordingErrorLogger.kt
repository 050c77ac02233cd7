package nl.daldevio.android.cameras.camera

import android.util.Log
import kotlin.jvm.internal.Lambda
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal object ContRecordingErrorLogger : Lambda<Unit>(1), Function1<NabtoRequestError?, Unit> {
    override fun invoke(error: NabtoRequestError?) {
        // The error may be null, in which case the message logs as "null".
        Log.d("isContRecording", "request failed = ${error?.errorMessage()}")
    }
}
