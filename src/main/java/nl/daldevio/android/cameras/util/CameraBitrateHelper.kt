/*
 * Turns a camera bitrate code into display text by pairing a number from valueFor with a localized
 * unit string. For example, code 5 gives 1 with the megabyte-per-second string, and code 3 gives
 * 512 with the kilobyte-per-second string.
 */
package nl.daldevio.android.cameras.util

import android.content.Context
import nl.daldevio.android.cameras.R

class CameraBitrateHelper {
    companion object {
        fun displayStringFor(bitrate: Int, context: Context): String {
            val unitString =
                when (bitrate) {
                    // Any code outside 5 to 7, including unknown ones, uses the kilobyte string,
                    // so an unknown code shows as 0 in kilobytes.
                    4, 3 -> R.string.camera_settings_image_bandwidth_row_kilobyte_per_second_setting
                    5, 6, 7 -> R.string.camera_settings_image_bandwidth_row_megabyte_per_second_setting
                    else -> R.string.camera_settings_image_bandwidth_row_kilobyte_per_second_setting
                }
            return context.getString(unitString, valueFor(bitrate))
        }

        /**
         * Codes 3 and 4 return kilobyte amounts and 5 to 7 return megabyte amounts; every other
         * code returns 0.
         */
        fun valueFor(bitrate: Int): Int {
            return when (bitrate) {
                3 -> 512
                4 -> 756
                5 -> 1
                6 -> 2
                7 -> 4

                else -> 0
            }
        }
    }
}
