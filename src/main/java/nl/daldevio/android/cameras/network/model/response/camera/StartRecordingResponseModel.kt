/*
 * Holds a start-recording reply carrying the same contRecordingStarted Int field.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class StartRecordingResponseModel(val contRecordingStarted: Int)
