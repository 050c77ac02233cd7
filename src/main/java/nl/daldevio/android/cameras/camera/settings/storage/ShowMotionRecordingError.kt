package nl.daldevio.android.cameras.camera.settings.storage

import nl.daldevio.android.cameras.nabto.NabtoRequestError

/** Failed to start motion detection recording */
fun showMotionRecordingError(storage: SettingsStorage, e: NabtoRequestError?) {
    // The error must not be null here; a null value throws before any error is shown.
    storage.showAsyncError(
        e!!.errorMessage()
    )
}
