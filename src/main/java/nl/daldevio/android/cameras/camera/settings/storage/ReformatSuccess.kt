/*
 * After a successful SD card format, restarts dynamic sync for the camera, logs the result and
 * shows the success dialog.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera

/** Format SD card response successful. */
fun reformatSuccess(storage: SettingsStorage, camera: Camera) {
    storage.startGetDynamicSync(camera)
    Log.d("settingsStorage", " format recordings successful")
    storage.showFormatSDCardSuccessDialog()
}
