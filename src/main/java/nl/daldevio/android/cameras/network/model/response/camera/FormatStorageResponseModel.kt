/*
 * Holds the integer formatSuccess field of a response to a storage format request.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class FormatStorageResponseModel(val formatSuccess: Int)
