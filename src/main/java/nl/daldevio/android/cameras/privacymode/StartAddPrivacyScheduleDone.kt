/*
 * Logs the camera, hides the overlay, then finishes the activity, closing the schedule screen.
 */
package nl.daldevio.android.cameras.privacymode

import android.util.Log
import android.view.View

class StartAddPrivacyScheduleDone(
    private val activity: AddScheduleActivity
) {

    suspend fun run() {
        Log.d("scheduletime", " start set privacy = ${activity.camera}")

        // Nothing is hidden when flOverlay is null.
        activity.flOverlay?.visibility = View.GONE
        activity.finish()
    }

}
