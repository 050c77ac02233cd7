/*
 * Runs when a request to start continuous recording succeeds. It marks the camera as continuously
 * recording, then asks the camera API to stop motion-detection recording. Each outcome of that
 * second request is handled on the main dispatcher: success clears the motion-recording flag and
 * refreshes the switch, and failure shows the error message.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.model.response.camera.StartContinuousRecordingResponseModel

internal class ContinuousRecordingStartHandler(private val camera: Camera, private val storage: SettingsStorage) :
    Function1<StartContinuousRecordingResponseModel, Unit> {

    override fun invoke(it: StartContinuousRecordingResponseModel) {
        camera.isContinuousRecording = true
        Log.d("settingsStorage", " start recording succes")
        // Continuous recording replaces motion recording, so the latter is stopped
        CameraApi.stopMotionDetectionRecording(camera,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    // The flag is cleared before toggleSwitchButton runs, so the switch is
                    // refreshed after the camera state has changed.
                    camera.isMotionRecordingEnabled = false
                    storage.toggleSwitchButton()
                }
            },
            onFailure = { e ->
                GlobalScope.launch(Dispatchers.Main) {
                    storage.showAsyncError(e!!.errorMessage())
                }
            })
    }
}
