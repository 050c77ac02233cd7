/*
 * Handles a successful stop of motion detection recording. On the main thread it clears the
 * camera's motion recording flag, then asks the camera to stop continuous recording as well. If
 * that second request succeeds, the continuous recording flag is cleared and the switch in storage
 * is toggled; if it fails, its error message is shown through storage.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.model.response.camera.StopMotionDetectionRecordingResponseModel
import nl.daldevio.android.cameras.nabto.NabtoRequestType

/** Stop motion detection response.
 * On success motion recording is marked as disabled and continuous recording is stopped as well.
 */
class StopMotionDetectionResponse internal constructor(
    private val camera: Camera,
    private val storage: SettingsStorage
) : (StopMotionDetectionRecordingResponseModel) -> Unit {
    override fun invoke(response: StopMotionDetectionRecordingResponseModel) {
        // Each step runs on the main dispatcher, and so do both inner callbacks, which relaunch
        // there themselves.
        GlobalScope.launch(Dispatchers.Main) {
            camera.isMotionRecordingEnabled = false
            CameraApi.stopContinuousRecording(
                camera, NabtoRequestType.NORMAL,
                {
                    GlobalScope.launch(Dispatchers.Main) {
                        camera.isContinuousRecording = false
                        storage.toggleSwitchButton()
                    }
                },
                {
                    GlobalScope.launch(Dispatchers.Main) {
                        storage.showAsyncError(
                            it!!.errorMessage()
                        )
                    }
                }
            )

        }
    }

}
