/*
 * Hides the progress bar and shows a reboot progress dialog titled with the camera's name, with
 * this activity handling its buttons.
 */
package nl.daldevio.android.cameras.camera.settings

import android.view.View
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.DialogProgressReboot

fun CameraGeneralSettingsActivity.showRebootProgress(
    camera: Camera,
) {
    progressBar?.visibility = View.GONE

    val dialog = DialogProgressReboot.newInstance(
        getString(R.string.dialog_reboot_camera_progress_title, camera.name),
        getString(R.string.dialog_reboot_camera_progress_message),
        3, 70
    )
    dialog.setButtonListener(this)
    // This replaces the activity's root content and adds a back stack entry, so pressing Back
    // removes the dialog.
    supportFragmentManager.beginTransaction()
        .addToBackStack("app_dialog")
        .replace(android.R.id.content, dialog)
        .commit()
}
