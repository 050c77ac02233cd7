package nl.daldevio.android.cameras.camera.settings.storage

import android.util.Log

/** Response SD card format failed. */
fun reformatFailure(storage: SettingsStorage) {
    // Only logs and shows a dialog; camera state is left unchanged.
    Log.d("settingsStorage", " format recordings failed")
    storage.showFormatSDCardFailedDialog()

}
