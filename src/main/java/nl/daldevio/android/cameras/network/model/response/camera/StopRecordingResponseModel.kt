/*
 * Holds one integer, contRecordingStopped, as a read-only data class property.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class StopRecordingResponseModel(
    val contRecordingStopped: Int
)
