/*
 * Success callback for goToPosition; it only logs the integer result under the activity's TAG.
 */
package nl.daldevio.android.cameras.camera

import android.util.Log

internal class OnTickSuccessLogger(private val activity: VideoViewActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        Log.d(activity.TAG, "on success = $result")
    }
}
