/*
 * Error callback that shows the same reboot error dialog on the main thread for any error,
 * including null.
 */
package nl.daldevio.android.cameras.camera.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.nabto.NabtoRequestError

class RebootErrorHandler(
    private val activity: CameraGeneralSettingsActivity
): (NabtoRequestError?) -> Unit {
    override fun invoke(e: NabtoRequestError?) {
        GlobalScope.launch(Dispatchers.Main) {
            activity.showRebootError()
        }
    }
}
