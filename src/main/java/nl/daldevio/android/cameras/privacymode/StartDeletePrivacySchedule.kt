/*
 * When addShedule is true, sends start and end times, the weekday string and "a" to
 * CameraApi.setPrivacySchedule, then reacts to its success or failure callback; when false, it
 * only finishes the activity.
 */
package nl.daldevio.android.cameras.privacymode

import android.util.Log
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.nabto.NabtoRequestType

class StartDeletePrivacySchedule(
    private val activity: AddScheduleActivity,
    private val addShedule: Boolean,
    private val weekdays: String
) {

    suspend fun run() {
        Log.d("scheduletime", " start delete privacy = ${activity.camera}")

        if(addShedule)
        {
            // camera must be set before this call, since the !! throws otherwise.
            CameraApi.setPrivacySchedule(
                activity.camera!!,
                activity.startHour + activity.startMinute,
                activity.endHour + activity.endMinute,
                weekdays,
                "a",
                NabtoRequestType.NORMAL,
                {
                    // Work runs in GlobalScope on Dispatchers.Main, so it is not tied to the
                    // activity's lifecycle.
                    GlobalScope.launch(Dispatchers.Main) {
                        Log.d("scheduletime", " start set privacy = ${activity.camera}")

                        activity.flOverlay?.visibility = View.GONE
                        activity.finish()
                    }
                },
                {
                    GlobalScope.launch(Dispatchers.Main) {
                        Log.d("scheduletime", " failed set privacy = ${it?.errorMessage()}")
                        // A null error or message shows empty text, and the activity stays open.
                        activity.showErrorDialog(it?.errorMessage() ?: "")
                    }
                }
            )
        }
        else{
            // No request is sent on this path.
            activity.finish()
        }
    }

}
