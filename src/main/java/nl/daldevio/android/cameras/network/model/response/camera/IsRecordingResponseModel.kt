/*
 * Reports the recording state as the Int isActive, not a Boolean.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class IsRecordingResponseModel(val isActive: Int)
