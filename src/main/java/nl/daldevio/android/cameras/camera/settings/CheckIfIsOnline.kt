/*
 * Treats any successful reply from CameraApi.hasDefaultPassword as a sign that the camera answers
 * again. On success it moves to the main thread, calls invalidTimer, sets isBackOnline and shows a
 * reboot-complete info dialog. On failure it only calls invalidTimer on the main thread and logs.
 */
package nl.daldevio.android.cameras.camera.settings

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.network.CameraApi

fun CameraGeneralSettingsActivity.checkIfIsOnline(camera: Camera) {
    CameraApi.hasDefaultPassword(camera, onSuccess = {
        GlobalScope.launch(Dispatchers.Main) {
            invalidTimer()
            isBackOnline = true

            val dialog = DialogInfo.newInstance(
                getString(R.string.dialog_reboot_camera_complete_message, camera.name),
                getString(R.string.empty),
                DialogBehavior.SUCCESSFUL_REBOOTED.identifier)
            dialog.setButtonListener(this@checkIfIsOnline)
            // The dialog replaces the content view and is put on the back stack as app_dialog. Its
            // button press goes back to this activity, tagged SUCCESSFUL_REBOOTED.
            supportFragmentManager.beginTransaction().addToBackStack("app_dialog").replace(android.R.id.content, dialog).commit()
        }

    }, onFailure = {
        GlobalScope.launch(Dispatchers.Main) {
            invalidTimer()
        }

        Log.d("checkifisonline", "failed to get response")
    })
}
