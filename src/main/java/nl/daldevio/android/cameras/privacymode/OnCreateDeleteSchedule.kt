/*
 * Turns the selected weekday flags into a weekday string and starts the delete path with true.
 */
package nl.daldevio.android.cameras.privacymode

import java.util.ArrayList

class OnCreateDeleteSchedule(
    private val activity: AddScheduleActivity,
    private val weekArray: ArrayList<Boolean>
) {

    suspend fun run() {
        val weekdays = activity.generateWeekString(weekArray)
        activity.startDeletePrivacySchedule(weekdays, true)
    }

}
