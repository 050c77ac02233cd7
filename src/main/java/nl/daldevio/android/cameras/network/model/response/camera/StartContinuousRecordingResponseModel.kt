/*
 * Holds the reply to starting continuous recording, as the Int contRecordingStarted.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class StartContinuousRecordingResponseModel(val contRecordingStarted: Int)
