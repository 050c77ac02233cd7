package nl.daldevio.android.cameras.camera

import android.util.Log
import kotlin.jvm.internal.Lambda

internal class OnTickSuccessLogger(private val activity: VideoViewActivity) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(result: Int) {
        // Only logs the go-to-position result; the timer was already cancelled.
        Log.d(activity.TAG, "on success = $result")
    }
}
