/*
 * Restarts the camera stream: shows a snapshot, dismisses the settings dialog, then re-adds the
 * stream after 300 ms.
 */
package nl.daldevio.android.cameras.camera

import android.os.Handler
import android.util.Log
import nl.daldevio.android.cameras.app.App

fun updateStreamType(activity: VideoViewActivity) {
    activity.setScreenshot()
    activity.showSnapshot()
    activity.streamSettingsFragment?.dismissDialog()

    val handler = Handler()
    handler.postDelayed(
        {
            Log.d(activity.TAG, "start perform staticsync with delay")
            // Throws if camera or surfaceLayoutFrame is null when this runs.
            App.instance?.streamManager?.addCameraStream(activity.camera!!, activity.surfaceLayoutFrame!!)

        }, 300
    )
}
