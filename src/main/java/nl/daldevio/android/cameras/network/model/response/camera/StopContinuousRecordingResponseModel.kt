/*
 * Holds the reply to stopping continuous recording, as the Int contRecordingStopped.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class StopContinuousRecordingResponseModel(val contRecordingStopped: Int)
