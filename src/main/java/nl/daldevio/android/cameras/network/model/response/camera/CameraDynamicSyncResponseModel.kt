/*
 * Carries the stream and snapshot URL parts, image, motion, recording, storage, network and time
 * zone settings of a camera, as Gson decodes them from a sync response.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import com.google.gson.annotations.SerializedName
import nl.daldevio.android.cameras.camera.models.CameraInfraredMode

/**
 * Gson binds JSON keys to these property names, so renaming one breaks parsing; only framerate and
 * bitrate read from differently cased keys, frameRate and bitRate.
 */
data class CameraDynamicSyncResponseModel(
    val streamURLProtocol: String,
    val streamURLPort: Int,
    val streamURLQueryMain: String,
    val streamURLQuerySub: String,
    val snapshotURLProtocol: String,
    val snapshotURLPort: Int,
    val snapshotURLQuery: String,
    val isFlipped: Int,
    val isMirrored: Int,
    val infraredMode: CameraInfraredMode,
    val privacyState: Int,
    @SerializedName("frameRate")
    val framerate: Int,
    @SerializedName("bitRate")
    val bitrate: Int,
    val motionDetection: Int,
    val secsincelastMotion: Int,
    val motionRecording: Int,
    val sensitivity: Int,
    val contRecordingisActive: Int,
    val usedKiB: Double,
    val totalKiB: Double,
    val ipAddressWired: Long,
    val ipAddressWifi: Long,
    val timeZone: String
)
