/*
 * Holds the integer deleteSuccess field returned when one recording is deleted.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class DeleteRecordingResponseModel(val deleteSuccess: Int)
