/*
 * Turns the selected weekday flags into the activity's weekday string and passes it to
 * startAddPrivacySchedule.
 */
package nl.daldevio.android.cameras.privacymode

import java.util.ArrayList

class OnCreateAddSchedule(
    private val activity: AddScheduleActivity,
    private val weekArray: ArrayList<Boolean>
) {

    suspend fun run() {
        val weekdays = activity.generateWeekString(weekArray)
        activity.startAddPrivacySchedule(weekdays)
    }

}
