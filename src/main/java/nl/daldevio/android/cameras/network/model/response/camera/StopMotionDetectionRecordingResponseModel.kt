/*
 * Wraps one integer, disabled, in a data class compared by value.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class StopMotionDetectionRecordingResponseModel (
    val disabled: Int
)
