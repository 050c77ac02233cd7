/*
 * Same weekday-string step as the create path, but calls startDeletePrivacySchedule with false as
 * its second argument.
 */
package nl.daldevio.android.cameras.privacymode

import java.util.ArrayList

class SetHeaderButtonsDeleteSchedule(
    private val activity: AddScheduleActivity,
    private val weekArray: ArrayList<Boolean>,
) {
    suspend fun run() {
        val weekdays = activity.generateWeekString(weekArray)
        activity.startDeletePrivacySchedule(weekdays, false)
    }
}
