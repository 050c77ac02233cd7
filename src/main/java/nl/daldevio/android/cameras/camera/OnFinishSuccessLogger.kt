package nl.daldevio.android.cameras.camera

import android.util.Log
import kotlin.jvm.internal.Lambda

internal class OnFinishSuccessLogger(private val activity: VideoViewActivity) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(result: Int) {
        // Only logs the store result; nothing else reacts to it.
        Log.d(activity.TAG, "on success = $result")
    }
}
