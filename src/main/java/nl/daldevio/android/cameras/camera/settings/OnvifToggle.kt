/*
 * Flips the ONVIF switch's checked state to get the requested state, and reads a missing switch as
 * unchecked.
 */
package nl.daldevio.android.cameras.camera.settings

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior

suspend fun CameraGeneralSettingsActivity.toggleOnvifFromSwitch() {
    val newOnvifState = !(tvOnvif?.isChecked ?: false)

    // Turning ONVIF off goes straight to toggleOnvifState. Turning it on only shows an ASK_ONVIF
    // dialog, whose button press comes back to this activity.
    if (!newOnvifState) {
        toggleOnvifState(newOnvifState)
    } else {
        // Enabling ONVIF asks the user for confirmation first
        val dialog = DialogTwoButtons.newInstance(getString(R.string.dialog_enable_onvif_title), getString(R.string.dialog_enable_onvif_message), DialogBehavior.ASK_ONVIF.identifier)
        dialog.setButtonListener(this)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").replace(android.R.id.content, dialog).commit()
    }
}
