/*
 * Holds a motion recording reply with the same Int enabled field.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class StartMotionRecordingResponseModel(val enabled: Int)
