/*
 * Holds the integer formatSuccess field of a response to deleting all recordings.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class DeleteAllRecordingsResponseModel(val formatSuccess: Int)
