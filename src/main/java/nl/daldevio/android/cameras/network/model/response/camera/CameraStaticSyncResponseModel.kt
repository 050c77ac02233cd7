/*
 * Holds a camera's fixed identity and capabilities, parsed by Gson from a JSON sync response, with
 * most capabilities given as integer fields.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import com.google.gson.annotations.SerializedName
import nl.daldevio.android.cameras.camera.models.CameraInfraredType
import nl.daldevio.android.cameras.camera.models.CameraMoveType

/**
 * Gson reads the JSON key "180Capable" into capable180, since a Kotlin name cannot start with a
 * digit; "sensor" and "sdcardType" go to differently named nullable fields.
 */
data class CameraStaticSyncResponseModel(
    val modelName: String,
    val firmwareVersion: String,
    val audioPort: Int,
    @SerializedName("180Capable") val capable180: Int,
    val moveType: CameraMoveType,
    val infraredType: CameraInfraredType,
    val zoomCapable: Int,
    @SerializedName("sensor") val streamResolution: Int?,
    @SerializedName("sdcardType") val sdCardType: Int?,
    val secured: Int,
    val privacySupport: Int,
    val onvif: Int,
    val mainLed: Int,
    val wdrSupport: Int,
)
