package nl.daldevio.android.cameras.camera.settings.storage

import nl.daldevio.android.cameras.nabto.NabtoRequestError

/** Failed to stop motion detection recording */
fun showStopDetectionError(storage: SettingsStorage, e: NabtoRequestError?) {
    // A null error throws here instead of showing a message.
    storage.showAsyncError(
        e!!.errorMessage()
    )
}
