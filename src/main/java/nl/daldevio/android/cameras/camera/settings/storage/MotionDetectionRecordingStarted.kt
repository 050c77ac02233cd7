/*
 * Reacts to a successful start of motion detection recording by marking the camera as motion
 * recording, then asking it to stop continuous recording. The outcome of that stop request goes to
 * a stop handler or an error handler, both tied to the storage.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.model.response.camera.StartMotionDetectionRecordingResponseModel
import nl.daldevio.android.cameras.nabto.NabtoRequestType

/** Successful call for starting motion detection recording. Marks motion recording as enabled and
 * calls stopContinuousRecording afterwards. */
class MotionDetectionRecordingStarted internal constructor(
    private val camera: Camera,
    private val storage: SettingsStorage
) : (StartMotionDetectionRecordingResponseModel) -> Unit {
    override fun invoke(response: StartMotionDetectionRecordingResponseModel) {
        camera.isMotionRecordingEnabled = true
        // The response payload is never read; only its arrival triggers the stop request.
        CameraApi.stopContinuousRecording(
            camera, NabtoRequestType.NORMAL,
            MotionDetectionStopHandler(storage, camera),
            MotionDetectionErrorHandler(storage)
        )
    }

}
