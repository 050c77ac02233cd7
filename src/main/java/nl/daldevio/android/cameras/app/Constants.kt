/*
 * Gathers shared constants in a companion object so they read as Constants.NAME. They cover
 * timing, service addresses, camera defaults, password character sets, broadcast action names and
 * camera command paths. Each const val is inlined at compile time, so changing a value requires
 * rebuilding any code that uses it.
 */
package nl.daldevio.android.cameras.app

class Constants {
    companion object {
        // General
        const val OS = "Android"

        // View
        const val RESYNCING_TIME = 5000      // Resync after x milliseconds
        const val PROVISIONING_URL = "http://provisioning.example/"

        // Network
        const val PROJECT_ID = "YOUR_PROJECT_ID"
        const val NOTIFICATION_URL = "https://notifications.example/"
        const val NOTIFICATION_PROTOCOL = "AndroidGcm"
        const val BASE_URL = "https://api.cloud.example/v1/"

        // Camera Properties
        const val CAMERA_DEFAULT_RESOLUTION = 720
        const val CAMERA_DEFAULT_BITRATE = 4
        const val CAMERA_DEFAULT_FRAMERATE = 25
        const val CAMERA_DEFAULT_SD_CARD_TYPE = 1
        const val CAMERA_DEFAULT_TIMEZONE = "Europe/Amsterdam"

        /**
         * The four character sets below are joined into CAMERA_PASSWORD_ALL_CHARACTERS, so editing
         * one also changes the combined set.
         */
        const val CAMERA_PASSWORD_LOWER_CASE = "abcdefghijklmnopqrstuvwxyz"
        const val CAMERA_PASSWORD_UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        const val CAMERA_PASSWORD_NUMBERS = "0123456789"
        /**
         * The "$" is followed by "-", so Kotlin keeps it as a literal dollar sign; a letter placed
         * right after it would start a string template.
         */
        const val CAMERA_PASSWORD_SPECIAL = "$-_.+!*(),"
        /**
         * Joining const strings is itself a compile-time constant, and the result has 26 + 26 + 10
         * + 10 = 72 characters.
         */
        const val CAMERA_PASSWORD_ALL_CHARACTERS = CAMERA_PASSWORD_LOWER_CASE + CAMERA_PASSWORD_UPPER_CASE + CAMERA_PASSWORD_NUMBERS + CAMERA_PASSWORD_SPECIAL

        // Broadcasts
        const val CAMERA_STATUS_CHANGED = "CAMERA_STATUS_CHANGED"
        const val CAMERA_WEB_TUNNEL_OPENED = "CAMERA_WEB_TUNNEL_OPENED"
        const val CAMERA_STREAM_TUNNEL_OPENED = "CAMERA_STREAM_TUNNEL_OPENED"
        const val CAMERA_NETWORK_REQUEST_COMPLETED = "CAMERA_NETWORK_REQUEST_COMPLETED"

        // Camera Settings API
        const val setMirrorOn = "/setMirrorOn"
        const val setMirrorOff = "/setMirrorOff"
        const val setFlipOn = "/setFlipOn"
        const val setFlipOff = "/setFlipOff"
        const val connectToWifi = "/connectToWifi"
        /**
         * The value "/initWifiInAPmode" shares neither the wording nor the casing of its constant
         * name.
         */
        const val connectToWifiApMode = "/initWifiInAPmode"
        const val doWifiScan = "/doWifiScan"
        const val getScannedWifiNetworks = "/getPrescannedNetworks"
        const val getCurrentWifiConnectionInfo = "/getCurrentWifiConnectionInfo"
        const val setFeedQuality = "/setFeedQuality"
        const val getModelName = "/getModelName"
        const val disableMainLed = "/disableMainLed"
        const val enableMainLed = "/enableMainLed"
        const val setInfraredMode = "/setInfraredMode"
        const val getInfraredMode = "/getInfraredMode"
        const val getMainLedState = "/getMainLedState"
        const val setOSDText = "/setOSDText"
        const val getOSDText = "/getOSDText"
        const val setTimeZone = "/setTimeZone"
        const val getRecordings = "/listRecordingsNew"
        const val deleteRecording = "/deleteRecordingNew"
        const val isContRecording = "/isContRecording"
        const val startContinuousRecording = "/startContRecording"
        const val stopContinuousRecording = "/stopContRecording"
        const val startRecording = "/startRecording"
        const val stopRecording = "/stopRecording"
        const val formatStorage = "/formatStorage"
        const val reboot = "/reboot"
        const val downloadRecording = "/downloadRecordingNew"
        const val setNewPassword = "/setNewPassword"
        const val hasDefaultPassword = "/hasDefaultPassword"
        const val updateFirmwareFromURL = "/updateFirmwareFromURL"
        const val getFirmwareVersion = "/getFirmwareVersion"
        const val getFirmwareUpdateStatus = "/getFirmwareUpdateStatus"
        const val enableMotionZones = "/enableMotionZones"
        const val startOnvif = "/startOnvif"
        const val stopOnvif = "/stopOnvif"
        const val getOnvifState = "/getOnvifState"
        const val storePosition = "/storePosition"
        const val goToPosition = "/gotoPosition"
        const val getPrivacySchedule = "/getPrivacySchedule"
        const val setPrivacySchedule = "/setPrivacySchedule"
        const val enablePrivacyMode = "/enablePrivacy"
        const val disablePrivacyMode = "/disablePrivacy"

        /**
         * These paths also differ from their names: stopMotionDetectionRecording sends
         * "/disableMotionDetectionRecording" and getDetectionState sends "/getMotionZonesState".
         */
        const val startMotionDetectionRecording = "/enableMotionDetectionRecording"
        const val stopMotionDetectionRecording = "/disableMotionDetectionRecording"
        const val getDetectionState = "/getMotionZonesState"


        const val getHZMode = "/getHZMode"
        const val setHZMode = "/setHZMode"

        // TurnKey methods
        const val dynamicSync = "/dynamicSync"
        const val staticSync = "/staticSync"

        // TurnKey Port commands
        const val openPort = "/openPort"
        const val closePort = "/closePort"


        const val enableWDR = "/enableWDR"
        const val disableWDR = "/disableWDR"
        /**
         * Both the name and the path keep a lowercase "state", unlike the other getters here.
         */
        const val getWDRstate = "/getWDRstate"
    }
}
