/*
 * Callback that shows the reboot progress dialog for the camera held by this launcher.
 */
package nl.daldevio.android.cameras.camera.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera

class RebootCameraLauncher(
    private val activity: CameraGeneralSettingsActivity,
    private val camera: Camera
): (Camera) -> Unit {
    override fun invoke(it: Camera) {
        // The main dispatcher runs the fragment transaction on the UI thread, whatever thread
        // invokes this.
        GlobalScope.launch(Dispatchers.Main) {
            activity.showRebootProgress(camera)
        }
    }
}
