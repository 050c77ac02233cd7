/*
 * Holds the state of one remote camera, keyed by its nabtoId, and builds the local addresses used
 * to reach it. Open tunnels sit in a map keyed by camera-side port. The stream, snapshot and audio
 * port fields select entries from that map, and the app's nabto manager turns each selected tunnel
 * into a local port. streamUrl picks a URL layout by firmware version and security level, handing
 * off to getSecuredUrl when credentials go in the URL. The snapshot getter loads a cached JPEG
 * into snapshotBitmap the first time it succeeds.
 */
package nl.daldevio.android.cameras.camera.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Log

import com.nabto.api.Tunnel

import java.io.File

import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.stream.CameraStreamType
import nl.daldevio.android.cameras.util.StringUtils

/**
 * Only nabtoId is a constructor property, so the generated equals, hashCode and copy compare and
 * carry just that id; all other fields are ignored by equality, and a copy starts them at their
 * defaults.
 */
data class Camera(val nabtoId: String) {
    private val TAG = "Camera"

    var name: String = ""
    var usedPassword: String = ""
    var firmwareVersion: String = ""
    var firmwareUpdateAvailable: Boolean = false
    var modelName: String = ""
    /**
     * -1 marks a camera without an audio port; supportAudioStreaming needs a value above zero.
     */
    var audioPort: Int = -1
    var moveType: CameraMoveType = CameraMoveType.immobile
    var infraredType: CameraInfraredType = CameraInfraredType.none
    var streamResolution: Int = 720
    var totalGB: Double = 0.0
    var availableGB: Double = 0.0
    var status: CameraStatus = CameraStatus.CONNECTING
    /**
     * Keyed by the camera-side port, so the tunnel getters below find an entry only while
     * streamURLPort, snapshotURLPort or audioPort match the key it was stored under.
     */
    var tunnels: HashMap<Int, CameraTunnel> = hashMapOf()
    var streamURLProtocol: String = "rtsp://"
    var streamURLPort: Int = 554
    var streamURLQueryMain: String = ""
    var streamURLQuerySub: String = ""
    var streamURLQuery: String = ""
    var snapshotBitmap: Bitmap? = null
    var snapshotURLProtocol: String = "http://"
    var snapshotURLPort: Int = 80
    var snapshotURLQuery: String = ""

    var isConnectedToWifi: Boolean = false
    /**
     * 0 means unsecured, any value above 0 makes isSecured true, and above 1 streamUrl embeds
     * credentials.
     */
    var secured: Int = 0
    var isOnvifCamera: Boolean = false
    var capable180: Boolean = false
    var isLedCamera: Boolean = false
    var supportsWDR: Boolean = false
    var isWDREnabled: Boolean = false
    var isMirrored: Boolean = false
    var isFlipped: Boolean = false
    var isMotionDetectionEnabled: Boolean = false
    var enabledMotionDetectionNotification: Boolean = false
    var isContinuousRecording: Boolean = false
    var isMotionRecordingEnabled: Boolean = false

    var isPrivacyModeEnabled: Boolean = false
    var isPrivacyCamera: Boolean = false
    var sensitivity: Int = 0
    var timeAtParsing: Long = 0L
    var infraredMode : CameraInfraredMode = CameraInfraredMode.Off
    var zoomCapable : Boolean = false
    var receivedSystemErrorsSequentially: Int = 0

    var e_x0: Float = 0.0f
    var e_x1: Float = 0.0f
    var e_x2: Float = 0.0f
    var e_y0: Float = 0.0f
    var e_y1: Float = 0.0f
    var e_y2: Float = 0.0f
    var s_x0: Float = 0.0f
    var s_x1: Float = 0.0f
    var s_x2: Float = 0.0f
    var s_y0: Float = 0.0f
    var s_y1: Float = 0.0f
    var s_y2: Float = 0.0f
    var bitrate: Int = 0
    var framerate: Int = 0
    var hasPerformedStaticSync: Boolean = false
    var hasPerformedDynamicSync: Boolean = false

    var wifiSignalStrength: Int = 0
    var sdCardType: Int = 1
    var secondsSinceLastMotion: Int = 0
    var ipAddressWired: String = ""
    var ipAddressWifi: String = ""
    var timeZone: String = "Europe/Amsterdam"
    var wifiSsid: String = ""
    var settedZoneOne: Boolean = false
    var settedZoneTwo: Boolean = false
    var settedZoneThree: Boolean = false

    var detectionZones : List<Rect> = emptyList()

    val streamTunnel: Tunnel? get() = cameraTunnelForStreaming?.tunnel

    val webTunnel: Tunnel? get() = cameraTunnelForWebbing?.tunnel

    val talkingTunnel: Tunnel? get() = cameraTunnelForTalking?.tunnel

    /**
     * Reads the map with the current port value, so changing streamURLPort after a tunnel is
     * stored makes this return null.
     */
    val cameraTunnelForStreaming: CameraTunnel? get() = tunnels[streamURLPort]

    val cameraTunnelForWebbing: CameraTunnel? get() = tunnels[snapshotURLPort]

    val cameraTunnelForTalking: CameraTunnel? get() = tunnels[audioPort]

    /**
     * Null when the App instance or its nabto manager is unavailable, or whatever the manager
     * returns for a null tunnel.
     */
    val localStreamPort: Int? get() = App.getInstance()?.nabtoManager?.getPortNumberFrom(streamTunnel)

    val localWebPort: Int? get() = App.getInstance()?.nabtoManager?.getPortNumberFrom(webTunnel)

    val localAudioPort: Int? get() = App.getInstance()?.nabtoManager?.getPortNumberFrom(talkingTunnel)

    fun closeAudioTunnel() {
        // Removing before closing means the map stops returning the tunnel even if closing fails;
        // close is only called when an entry existed.
        tunnels.remove(audioPort)?.let { tunnel -> App.getInstance()?.nabtoManager?.closeTunnel(tunnel.tunnel) }
        // The camera is asked to close its port even when no local tunnel was found, and both
        // outcomes are ignored.
        CameraApi.closeCameraPort(this, audioPort, onSuccess = { }, onFailure = { })
    }

    /**
     * Is true if there is a TOTAL amount of GBs on the (sd)card
     */
    fun hasSDCard(): Boolean {
        return totalGB > 0.0
    }

    val isSecured: Boolean get() {
        return secured > 0
    }

    // Security levels above 1 put the credentials from the stream query into the stream URL
    private fun useSecureAuthenticationForStreaming(): Boolean {
        return secured > 1
    }

    fun supportAudioStreaming(): Boolean {
        return audioPort > 0
    }

    fun streamUrl(streamType: CameraStreamType, port: Int): String {
        if (StringUtils.compareVersions(firmwareVersion, "2.0") >= 0) {
            if (useSecureAuthenticationForStreaming()) {
                return getSecuredUrl(streamType, port)
            }
            return if (streamType == CameraStreamType.Main) {
                streamURLProtocol + "127.0.0.1:" + port + streamURLQueryMain
            } else {
                streamURLProtocol + "127.0.0.1:" + port + streamURLQuerySub
            }
        } else {
            // Older firmware has one query for both types; Sub is made by replacing every "/av0"
            // with "/av1", so "/av0_0" becomes "/av1_0", and a query without "/av0" comes back
            // unchanged.
            var streamUrl = streamURLProtocol + "127.0.0.1:" + port + streamURLQuery
            if (streamType == CameraStreamType.Sub) {
                streamUrl = streamUrl.replace("/av0", "/av1")
            }
            return streamUrl
        }
    }

    // Builds protocol + user:password@127.0.0.1:port + path, taking user and password
    // from the first two key=value pairs after '?' in the stream query
    private fun getSecuredUrl(streamType: CameraStreamType, port: Int): String {
        var usernameStreaming = ""
        var passwordStreaming = ""
        var cutStreamUrlAfterHostPortNr = ""
        if (streamType == CameraStreamType.Sub) {
            val streamSplit = streamURLQuerySub.split("?")
            if (streamSplit.size == 2) {
                cutStreamUrlAfterHostPortNr = streamSplit[0]
                val streamUrlWritten = streamSplit[1].split("&")
                // Fewer than two pairs leaves both credentials empty but keeps the path.
                if (streamUrlWritten.size > 1) {
                    val cutPreviousUserName = streamUrlWritten[0].split("=")
                    if (cutPreviousUserName.size == 2) {
                        usernameStreaming = cutPreviousUserName[1]
                    }
                    val cutPreviousPassword = streamUrlWritten[1].split("=")
                    if (cutPreviousPassword.size == 2) {
                        passwordStreaming = cutPreviousPassword[1]
                    }
                }
            }
        } else {
            val streamSplit = streamURLQueryMain.split("?")
            if (streamSplit.size == 2) {
                cutStreamUrlAfterHostPortNr = streamSplit[0]
                val streamUrlWritten = streamSplit[1].split("&")
                if (streamUrlWritten.size > 1) {
                    val cutPreviousUserName = streamUrlWritten[0].split("=")
                    if (cutPreviousUserName.size == 2) {
                        usernameStreaming = cutPreviousUserName[1]
                    }
                    val cutPreviousPassword = streamUrlWritten[1].split("=")
                    if (cutPreviousPassword.size == 2) {
                        passwordStreaming = cutPreviousPassword[1]
                    }
                }
            }
        }
        return streamURLProtocol + usernameStreaming + ":" + passwordStreaming + "@" + "127.0.0.1:" + port + cutStreamUrlAfterHostPortNr
    }

    /**
     * Decoding runs only while snapshotBitmap is null, so a successful load is cached and later
     * calls skip the file; if decodeFile returns null the next call tries again.
     */
    val snapshot: Bitmap? get() {
        if (snapshotBitmap == null) {
            try {
                val fileName: String = this.nabtoId + ".jpg"
                val cacheDir: String? = App.getInstance()?.applicationContext?.externalCacheDir?.toString()
                // Files are read from a "Camerasnapshots" folder in the external cache dir, named
                // after nabtoId with a .jpg suffix.
                val currentPath = cacheDir + File.separator + "Camerasnapshots" + File.separator
                val file = File(currentPath + fileName)
                if (file.isFile && file.exists()) {
                    val options = BitmapFactory.Options()
                    // ARGB_4444 uses two bytes per pixel instead of four, halving the bitmap's
                    // memory.
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444
                    snapshotBitmap = BitmapFactory.decodeFile(currentPath + fileName, options)
                }
            } catch (e: Exception) {
               // Any failure while building the path or decoding is logged, and the getter returns
               // whatever snapshotBitmap holds, null if nothing loaded.
               Log.e("Snapshot","error loading snapshot", e)
            }
        }
        return snapshotBitmap
    }

    fun setIpAddressWired(value: Long) {
        // The numeric address is turned into text by StringUtils and stored in the matching string
        // field.
        ipAddressWired = StringUtils.getIpAddressFromInt(value)
    }

    fun setIpAddressWifi(value: Long) {
        ipAddressWifi = StringUtils.getIpAddressFromInt(value)
    }

    val desiredStreamType: CameraStreamType get() {
        // The per-camera setting defaults to 1 when it is missing or App is unavailable; only 0
        // selects Main, so missing entries and any other value fall to Sub.
        val streamTypeInt = App.getInstance()?.settings?.cameraStreamType?.get(nabtoId) ?: 1
        return if (streamTypeInt == 0) {
            CameraStreamType.Main
        } else {
            CameraStreamType.Sub
        }
    }

    fun checkAndUpdatePrivacyStatus() {
        // Status changes only on a mismatch: enabled but not yet PRIVACY goes to privacy, disabled
        // while in PRIVACY goes back to INITIALIZING, and repeated calls with unchanged flags do
        // nothing.
        if (isPrivacyModeEnabled && status != CameraStatus.PRIVACY) {
            App.getInstance()?.cameraManager?.changeStatusToPrivacy(this)
        } else if (!isPrivacyModeEnabled && status == CameraStatus.PRIVACY) {
            App.getInstance()?.cameraManager?.updateCameraStatus(this, CameraStatus.INITIALIZING)
        }
    }

    fun currentCameraRecordingType(): CameraRecordingType {
        // Continuous recording wins over motion recording when both flags are set; with neither
        // set the result is Manual.
        if (isContinuousRecording) {
            return CameraRecordingType.Continuous
        } else if (isMotionRecordingEnabled) {
            return CameraRecordingType.OnDetection
        }

        return CameraRecordingType.Manual
    }

}
