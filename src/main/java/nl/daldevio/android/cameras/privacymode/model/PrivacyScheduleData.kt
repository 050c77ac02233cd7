/*
 * Holds one privacy schedule: start and end times as strings plus one on/off flag per weekday,
 * serializable as a whole.
 */
package nl.daldevio.android.cameras.privacymode.model

import java.io.Serializable

class PrivacyScheduleData(val startTime: String, val endTime:String,
        val monday: Boolean,
        val tuesday: Boolean,
         val wednesday: Boolean,
         val thursday: Boolean,
    val friday: Boolean,
         val saturday: Boolean,
         val sunday: Boolean
    ):Serializable
