/*
 * Passes a failed request's error message to the settings storage for display.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal fun continuousRecordingStartError(storage: SettingsStorage, e: NabtoRequestError?) {
    storage.showAsyncError(e!!.errorMessage())
}
