/*
 * Logs a failed dynamic sync request and shows its error message through the settings storage.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal fun dynamicSyncError(storage: SettingsStorage, e: NabtoRequestError?) {
    Log.d("settingsStorage", "dynamic sync error = $e")
    storage.showAsyncError(e!!.errorMessage())
}
