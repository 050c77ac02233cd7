/*
 * Hides the progress bar and shows an info dialog for a failed reboot, with this activity handling
 * its button.
 */
package nl.daldevio.android.cameras.camera.settings

import android.view.View
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.dialogs.DialogInfo

fun CameraGeneralSettingsActivity.showRebootError() {
    progressBar?.visibility = View.GONE

    val dialog = DialogInfo.newInstance(
        getString(R.string.add_camera_something_wrong),
        getString(R.string.dialog_message_setup_link_generic_request_error),
        1
    )
    dialog.setButtonListener(this)
    // This is added to the back stack, so pressing Back removes the dialog from the content view
    // again.
    supportFragmentManager.beginTransaction()
        .addToBackStack("app_dialog")
        .replace(android.R.id.content, dialog)
        .commit()
}
