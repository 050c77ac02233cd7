/*
 * Handles a stop-continuous-recording response. On the main dispatcher it hides the storage
 * overlay, clears the camera's continuous-recording flag and then refreshes the switch.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.model.response.camera.StopContinuousRecordingResponseModel

internal class MotionDetectionStopHandler(private val storage: SettingsStorage, private val camera: Camera) : Function1<StopContinuousRecordingResponseModel, Unit> {

    override fun invoke(it: StopContinuousRecordingResponseModel) {
        GlobalScope.launch(Dispatchers.Main) {
            storage.flOverlay?.visibility = View.GONE
            // The flag is cleared before toggleSwitchButton runs, so the switch is refreshed after
            // the camera state has changed.
            camera.isContinuousRecording = false
            storage.toggleSwitchButton()
        }
    }
}
