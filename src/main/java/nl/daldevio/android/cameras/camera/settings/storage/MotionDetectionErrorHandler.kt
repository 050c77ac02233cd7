/*
 * Handles a failed motion-detection request: on the main dispatcher it hides the storage overlay
 * and shows the error's message.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal class MotionDetectionErrorHandler(private val storage: SettingsStorage) : Function1<NabtoRequestError?, Unit> {

    override fun invoke(e: NabtoRequestError?) {
        GlobalScope.launch(Dispatchers.Main) {
            // When flOverlay is null, the ?. skips hiding it and only the error is shown.
            storage.flOverlay?.visibility = View.GONE
            storage.showAsyncError(e!!.errorMessage())
        }
    }
}
