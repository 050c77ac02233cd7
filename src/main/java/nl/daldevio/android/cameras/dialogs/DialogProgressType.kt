/*
 * Lists the progress dialog kinds, each with a numeric id, and maps each kind to its drawable
 * frames.
 */
package nl.daldevio.android.cameras.dialogs

import nl.daldevio.android.cameras.R

enum class DialogProgressType(val id: Int) {
    WiFi(1),
    FirmwareUpdate(2);

    fun images(): IntArray {
        return if (this == WiFi) {
            intArrayOf(
                    R.drawable.ic_wifi_anim0,
                    R.drawable.ic_wifi_anim1,
                    R.drawable.ic_wifi_anim2,
                    R.drawable.ic_wifi_anim3
            )
        } else {
            // Every value other than WiFi, FirmwareUpdate today, gets this single image.
            intArrayOf(
                    R.drawable.update
            )
        }
    }
}
