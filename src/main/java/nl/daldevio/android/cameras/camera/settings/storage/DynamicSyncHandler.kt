/*
 * Runs when a camera sync succeeds. On the main dispatcher it logs the recording flags, then
 * refreshes the storage screen from the camera in a fixed order: first capacity, then the switch,
 * then the listeners.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera

internal class DynamicSyncHandler(private val camera: Camera, private val storage: SettingsStorage) : Function1<Camera, Unit> {
    /**
     * The camera passed in is not read; every step uses the camera given to the constructor.
     */
    override fun invoke(it: Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            Log.d("settingsStorage", " is motion recording enabled " + camera.isMotionRecordingEnabled)
            Log.d("settingsStorage", " is continuous recording enabled " + camera.isMotionRecordingEnabled)
            storage.updateCapicity(camera)
            storage.toggleSwitchButton()
            storage.setOnClickAndCheckChangeListeners()
        }
    }
}
