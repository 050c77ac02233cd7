/*
 * Holds a camera's recordings, read from the capitalised JSON key Recordings, along with an
 * isComplete integer.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import com.google.gson.annotations.SerializedName

data class CameraRecordingsResponsModel(
    @SerializedName("Recordings")
    val recordings: List<Recording>,
    val isComplete: Int
)
