/*
 * Wraps each camera command as a blocking request on a NabtoRequestInterface and turns its Result
 * into a call of onSuccess or onFailure. Every method in the companion object looks up the
 * interface from App.instance for the chosen NabtoRequestType and builds a string-to-string
 * parameter map. It then calls performRequest with a command path, and handles the reply in one of
 * three ways: decoding the JSON with Gson into a response model, reading single keys with
 * JSONObject.getInt, or only checking that a reply exists. A Result error always takes priority
 * over the reply and is forwarded as is. onFailure(null) means no interface was available, or the
 * reply was missing or could not be decoded. Several methods write decoded values into the Camera
 * passed in, so callers share that object's state across calls such as staticSync, dynamicSync and
 * getOSDText.
 */
package nl.daldevio.android.cameras.network

import android.graphics.Rect
import android.util.Log
import com.google.gson.Gson
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.firmware.FirmwareVersion
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraInfraredMode
import nl.daldevio.android.cameras.camera.settings.image.enums.BrightnessStatus
import nl.daldevio.android.cameras.camera.settings.image.enums.FlippedStatus
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestInterface
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.nabto.Result
import nl.daldevio.android.cameras.network.model.response.camera.CameraDynamicSyncResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.CameraGetCurrentWifiConnectionInfoResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.CameraRecordingsResponsModel
import nl.daldevio.android.cameras.network.model.response.camera.CameraStaticSyncResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.DeleteRecordingResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.DoWifiScanResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.DownloadRecordingResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.EnableMotionDetectionResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.FormatStorageResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.GetDetectionStateResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.GetFirmwareUpdateStatusResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.GetFirmwareVersionResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.GetModelNameResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.GetOSDTextResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.GetScannedWifiNetworksResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.StartContinuousRecordingResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.StartMotionDetectionRecordingResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.StopContinuousRecordingResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.StopMotionDetectionRecordingResponseModel
import nl.daldevio.android.cameras.network.model.response.camera.UpdateFirmwareFromURLResponseModel
import nl.daldevio.android.cameras.util.StringUtils
import org.json.JSONObject

/**
 * Holds no instance state. Every member sits in the companion object, so callers use
 * CameraApi.staticSync(...) and the others without constructing the class.
 */
class CameraApi {
    companion object {

        /**
         * Log tag for the debug messages. staticSync also logs the whole Camera under the separate
         * tag "Camera".
         */
        private const val TAG = "CameraApi"

        /**
         * Fetches the camera's fixed properties with "/staticSync", copies them into camera, and
         * passes that same object to onSuccess. Gson decoding runs before the error check. A
         * decode failure therefore only matters when result.error is null: response then stays
         * null and onFailure(null) runs.
         */
        fun staticSync(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            // App.instance is nullable, so this branch covers two cases: a missing application
            // object, and a request type with no interface. In both, onFailure(null) is the only
            // callback and no request is sent.
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // performRequest hands back the Result directly, so this call waits for the camera's
            // reply. Every callback below runs on the caller's thread before staticSync returns.
            val result: Result = nabtoManager.performRequest(
                camera = camera,
                command = "/staticSync",
                data = null
            )

            // Attempt to parse response
            var response: CameraStaticSyncResponseModel? = null
            try {
                // The template turns result.response into text. A null response becomes the text
                // null, which Gson decodes to a null model. Malformed JSON throws into the catch.
                // In both cases response stays null.
                response = Gson().fromJson("${result.response}", CameraStaticSyncResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each branch of this elvis chain ends in a callback that returns Unit, which is
            // non-null, so only the first matching branch runs. An error beats any decoded body, a
            // decoded body gives success, and the trailing lambda runs only when neither exists.
            // The postfix .invoke() binds tighter than ?:, so the lambda is not called in the
            // other two cases.
            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                // response is used directly instead of through it. The compiler treats it as
                // non-null here because the local var is not reassigned after the try.
                camera.modelName = response.modelName
                camera.firmwareVersion = response.firmwareVersion
                camera.audioPort = response.audioPort
                camera.moveType = response.moveType
                camera.infraredType = response.infraredType
                // Missing values fall back to a stream resolution of 720 and an sdCardType of 1.
                // The other properties are copied as decoded.
                camera.streamResolution = response.streamResolution ?: 720
                camera.sdCardType = response.sdCardType ?: 1
                camera.secured = response.secured

                // Capability flags become booleans by comparing to 1, so 0, 2 or an absent value
                // all give false. For example, privacySupport 1 sets isPrivacyCamera and
                // privacySupport 2 clears it.
                camera.isPrivacyCamera = response.privacySupport == 1

                camera.capable180 = response.capable180 == 1
                camera.zoomCapable = response.zoomCapable == 1

                camera.isOnvifCamera = response.onvif == 1
                camera.isLedCamera = response.mainLed == 1
                camera.supportsWDR = response.wdrSupport == 1

                // Logs the Camera through its toString, under a tag different from TAG.
                Log.d("Camera", "$camera")
                onSuccess.invoke(camera)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Fetches the camera's changing state with "/dynamicSync" and writes it into camera. That
         * state covers stream and snapshot URL parts, image flags, recording and motion settings,
         * storage, time zone and IP addresses. It uses the same error-first order as staticSync
         * and reports the updated camera on success.
         */
        fun dynamicSync(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result: Result = nabtoManager.performRequest(
                camera = camera,
                command = "/dynamicSync",
                data = null
            )

            // Attempt to parse response
            var response: CameraDynamicSyncResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", CameraDynamicSyncResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The clock is read after the reply is decoded and before any callback, and it is
            // stored only on success. timeAtParsing therefore marks when this state arrived, and a
            // failed sync leaves the previous timestamp in place.
            val currentTimeMillis = System.currentTimeMillis()
            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                camera.timeAtParsing = currentTimeMillis

                camera.streamURLProtocol = response.streamURLProtocol
                camera.streamURLPort = response.streamURLPort
                camera.streamURLQueryMain = response.streamURLQueryMain
                camera.streamURLQuerySub = response.streamURLQuerySub

                camera.snapshotURLProtocol = response.snapshotURLProtocol
                camera.snapshotURLPort = response.snapshotURLPort
                camera.snapshotURLQuery = response.snapshotURLQuery

                // Image and privacy flags also compare to 1. privacyState feeds
                // isPrivacyModeEnabled, while staticSync's privacySupport feeds isPrivacyCamera;
                // togglePrivacyMode updates neither field.
                camera.isFlipped = response.isFlipped == 1
                camera.isMirrored = response.isMirrored == 1
                camera.infraredMode = response.infraredMode
                camera.isPrivacyModeEnabled = response.privacyState == 1
                camera.framerate = response.framerate
                camera.bitrate = response.bitrate
                // motionDetection and motionRecording are refreshed only here.
                // startMotionDetectionRecording and stopMotionDetectionRecording do not touch
                // isMotionRecordingEnabled.
                camera.isMotionDetectionEnabled = response.motionDetection == 1
                camera.isMotionRecordingEnabled = response.motionRecording == 1
                camera.secondsSinceLastMotion = response.secsincelastMotion
                camera.sensitivity = response.sensitivity
                camera.isContinuousRecording = response.contRecordingisActive == 1
                // Storage arrives in KiB. It is turned into a double first, so fractions survive,
                // and then divided by 1024 twice. For example, totalKiB 31457280 gives 30.0 and
                // usedKiB 10485760 gives 10.0, so availableGB becomes 20.0. availableGB reads the
                // camera.totalGB just written, so this line must stay before the next one.
                camera.totalGB = response.totalKiB.toDouble() / 1024 / 1024
                camera.availableGB = camera.totalGB - (response.usedKiB.toDouble() / 1024 / 1024)
                // The same field setTimeZone writes after a successful change, so the two stay in
                // step until the next sync.
                camera.timeZone = response.timeZone
                camera.setIpAddressWired(response.ipAddressWired)
                camera.setIpAddressWifi(response.ipAddressWifi)

                onSuccess.invoke(camera)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Reads the camera's current WiFi link with "/getCurrentWifiConnectionInfo". It stores the
         * connection flag, SSID and signal strength on camera before passing it on.
         */
        fun getCurrentWifiConnectionInfo(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result: Result = nabtoManager.performRequest(camera, "/getCurrentWifiConnectionInfo", null)

            // Attempt to read information
            var response: CameraGetCurrentWifiConnectionInfoResponseModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", CameraGetCurrentWifiConnectionInfoResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                // connected becomes a boolean with == 1, so any other value reads as not
                // connected.
                camera.isConnectedToWifi = response.connected == 1
                // The SSID arrives hex-encoded and is decoded through StringUtils.stringFromHex
                // before it is stored. connectToWifi likewise sends the SSID in hex, from ssidHex.
                camera.wifiSsid = StringUtils.stringFromHex(response.ssid)
                camera.wifiSignalStrength = response.signalStrength

                onSuccess.invoke(camera)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Asks only for the model name and hands the string to onSuccess without touching camera.
         * staticSync, by contrast, stores modelName on the Camera.
         */
        fun getModelName(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (String) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // The reply is decoded into GetModelNameResponseModel, not read with getInt. A
            // malformed reply therefore ends in onFailure(null) instead of throwing.
            val result: Result = nabtoManager.performRequest(camera, "/getModelName", null)

            // Attempt to read information
            var response: GetModelNameResponseModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", GetModelNameResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response.modelName)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends "/openPort" with the port number and calls onSuccess with the unchanged camera
         * whenever any reply object comes back. The body of the reply is not read.
         */
        fun openCameraPort(
            camera: Camera,
            port: Int,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters = HashMap<String, String>()
            // Parameter values are always strings: port 8080 is sent as "8080".
            parameters["portNumber"] = port.toString()

            val result = nabtoManager.performRequest(camera, "/openPort", data = parameters)

            // This let is not a safe call; it only names the value. The inner chain still checks
            // the error first and a null reply last.
            result.response.let { response ->
                result.error?.let {
                    Log.d(TAG, "Have an error $it")
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Same as openCameraPort but with "/closePort". onSuccess takes no argument here, and
         * again only the presence of a reply counts.
         */
        fun closeCameraPort(
            camera: Camera,
            port: Int,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters = HashMap<String, String>()
            parameters["portNumber"] = port.toString()

            val result = nabtoManager.performRequest(camera, "/closePort", data = parameters)

            result.response.let { response ->
                result.error?.let {
                    Log.d(TAG, "Have an error $it")
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke()
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends "/hasDefaultPassword" and calls onSuccess with the camera for any non-null reply.
         * The reply's contents are not read, so onSuccess only signals that the camera answered.
         */
        fun hasDefaultPassword(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            Log.d(TAG, "Start request hasDefaultPassword")
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoManager of type $requestType available")
                onFailure(null)
                return
            }
            // Unlike most methods, Result errors here are passed to onFailure without being
            // logged.
            val result = nabtoManager.performRequest(camera, "/hasDefaultPassword", null)
            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends the new password under "newPassword" as given, with no encoding, and reports
         * success for any non-null reply. camera is passed back unchanged. Nothing here updates
         * the password stored on it, such as usedPassword, which other methods in this class send.
         */
        fun setNewPassword(
            camera: Camera,
            newPassword: String,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters = HashMap<String, String>()
            parameters["newPassword"] = newPassword

            val result = nabtoManager.performRequest(camera, "/setNewPassword", data = parameters)
            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends overlay text that the caller has already hex-encoded, unchanged, under
         * "OSDTextInHex". camera.name is not updated here; getOSDText is the method that writes
         * that field.
         */
        fun setOSDText(
            camera: Camera,
            nameInHex: String,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters = HashMap<String, String>()
            parameters["OSDTextInHex"] = nameInHex

            val result = nabtoManager.performRequest(camera, "/setOSDText", data = parameters)
            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Reads the overlay text with "/getOSDText". It goes through a Gson model, so a malformed
         * reply gives onFailure(null) rather than an exception.
         */
        fun getOSDText(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getOSDText", data = null)

            var response: GetOSDTextResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", GetOSDTextResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let {
                onFailure(it)
            } ?: response?.let {
                // The hex text is decoded with StringUtils.stringFromHex and becomes the camera's
                // name. This mirrors setOSDText, which expects hex from its caller.
                camera.name = StringUtils.stringFromHex(response.OSDTextInHex)
                onSuccess.invoke(camera)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Asks the camera to scan with "/doWifiScan" and passes the decoded ScannedWifiNetworks
         * list straight to onSuccess. camera is not changed.
         */
        fun doWifiScanRequest(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (List<WifiNetwork>) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/doWifiScan", data = null)

            var response: DoWifiScanResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", DoWifiScanResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let {
                onFailure(it)
            } ?: response?.let {
                onSuccess.invoke(response.ScannedWifiNetworks)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Uses "/getPrescannedNetworks", a different command from doWifiScanRequest, and reads the
         * list from the networks field of its own response model. It does not start a scan itself.
         */
        fun getScannedWifiNetworks(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (List<WifiNetwork>) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getPrescannedNetworks", data = null)

            var response: GetScannedWifiNetworksResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", GetScannedWifiNetworksResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let {
                onFailure(it)
            } ?: response?.let {
                onSuccess.invoke(response.networks)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends WiFi credentials with "/initWifiInAPmode", using the same parameters as
         * connectToWifi; only the command differs. requestType comes before wifi, so a call that
         * leaves requestType at its default must pass wifi and the later arguments by name.
         */
        fun connectToWifiAPMode(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            wifi: WifiNetwork,
            wifiPassword: String,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            // ssid is sent in hex from ssidHex, mode and encryption as their toString() text, and
            // the password as given.
            parameters["ssid"] = wifi.ssidHex
            parameters["mode"] = wifi.mode.toString()
            parameters["encryption"] = wifi.encryption.toString()
            parameters["wifiPassword"] = wifiPassword

            val result = nabtoManager.performRequest(camera, "/initWifiInAPmode", data = parameters)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Same parameters as connectToWifiAPMode, but sent with "/connectToWifi". Success means
         * only that a non-null reply came back; its contents are not read.
         */
        fun connectToWifi(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            wifi: WifiNetwork,
            wifiPassword: String,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["ssid"] = wifi.ssidHex
            parameters["mode"] = wifi.mode.toString()
            parameters["encryption"] = wifi.encryption.toString()
            parameters["wifiPassword"] = wifiPassword

            val result = nabtoManager.performRequest(camera, "/connectToWifi", data = parameters)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends "/reboot" with no parameters and reports the unchanged camera when any reply
         * arrives.
         */
        fun reboot(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit,
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/reboot", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(camera)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Lists recordings for the day given by timeStamp, which is sent as decimal text under
         * "dayNum". The whole decoded CameraRecordingsResponsModel goes to onSuccess.
         */
        fun getRecordings(
            camera: Camera,
            timeStamp: Int,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (CameraRecordingsResponsModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["dayNum"] = timeStamp.toString()
            // performRequest takes the map positionally here; other methods name it data, and the
            // effect is the same.
            val result = nabtoManager.performRequest(camera, "/listRecordingsNew", parameters)

            // Attempt to read information
            var response: CameraRecordingsResponsModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", CameraRecordingsResponsModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {

                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends "/deleteRecordingNew" for the recording identified by startDate, sent as decimal
         * text. The decoded reply is passed on unread, so the caller must read the result from
         * DeleteRecordingResponseModel.
         */
        fun deleteRecording(
            camera: Camera,
            startDate: Int,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (DeleteRecordingResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters: HashMap<String, String> = HashMap()
            parameters["startDate"] = startDate.toString()

            val result = nabtoManager.performRequest(camera, "/deleteRecordingNew", parameters)

            // Attempt to read information
            var response: DeleteRecordingResponseModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", DeleteRecordingResponseModel::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Uses the same startDate key as deleteRecording, with "/downloadRecordingNew". This
         * method itself only returns the decoded DownloadRecordingResponseModel.
         */
        fun getDownloadRecordingtInfo(
            camera: Camera,
            startDate: Int,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (DownloadRecordingResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["startDate"] = startDate.toString()

            val result = nabtoManager.performRequest(camera, "/downloadRecordingNew", parameters)

            // Attempt to read information
            var response: DownloadRecordingResponseModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", DownloadRecordingResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Stores the current view as preset number position and passes the camera's isStored value
         * to onSuccess as a raw Int, leaving its meaning to the caller.
         */
        fun storePosition(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            position: Int,
            onSuccess: (Int) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["preset"] = position.toString()
            val result = nabtoManager.performRequest(camera, "/storePosition", parameters)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    // getInt throws JSONException when isStored is missing or cannot be read as a
                    // number. That exception leaves this method without calling either callback.
                    onSuccess.invoke(response.getInt("isStored"))
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Moves to preset number position with "/gotoPosition" and passes the raw isMoved value
         * on. storePosition and goToPosition both send the number under the same "preset" key.
         */
        fun goToPosition(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            position: Int,
            onSuccess: (Int) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["preset"] = position.toString()

            val result = nabtoManager.performRequest(camera, "/gotoPosition", parameters)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(response.getInt("isMoved"))
                } ?: {
                    onFailure(null)
                }.invoke()
            }

        }

        /**
         * Sends "/startRecording" and reports the raw recordingStarted integer. As with the other
         * getInt reads, a missing key throws instead of calling onFailure.
         */
        fun startRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Int) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/startRecording", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(response.getInt("recordingStarted"))
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends "/stopRecording" and calls onSuccess with no value for any reply; the reply is not
         * read. stopContinuousRecording is a separate command that also sends the password.
         */
        fun stopRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/stopRecording", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke()
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Reads the isActive flag as a raw Int. dynamicSync also fills
         * camera.isContinuousRecording, but this method leaves camera unchanged.
         */
        fun isContRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Int) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/isContRecording", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(response.getInt("isActive"))
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }


        /**
         * Maps infraredMode 1 to On and 2 to Auto. Every other number, including 0 and unexpected
         * values such as 3, falls back to Off instead of failing.
         */
        fun getInfraredMode(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (CameraInfraredMode) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getInfraredMode", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    // Off is set as the default before the checks, which is how unknown values end
                    // up as Off. getInt runs once for each comparison, so a value of 2 is read
                    // twice.
                    var mode = CameraInfraredMode.Off
                    if (response.getInt("infraredMode") == 1) {
                        mode = CameraInfraredMode.On
                    } else if (response.getInt("infraredMode") == 2) {
                        mode = CameraInfraredMode.Auto
                    }
                    onSuccess.invoke(mode)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends the mode's int value and, on any non-null reply, echoes back the requested mode
         * rather than one read from the camera. getInfraredMode is the way to read back the mode
         * actually applied.
         */
        fun setInfraredMode(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            infraredMode: CameraInfraredMode,
            onSuccess: (CameraInfraredMode) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            // With getInfraredMode's mapping, a mode read back as On or Auto matches only if its
            // int is 1 or 2 respectively.
            parameters["infraredMode"] = infraredMode.int.toString()

            val result = nabtoManager.performRequest(camera, "/setInfraredMode", parameters)
            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke(infraredMode)
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * When "settingMirrorOn" is anything but 1, onFailure(null) is called. A missing key
         * throws.
         */
        fun setMirrorModeOn(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (MirrorStatus) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // The command takes no parameters; the desired state is chosen by the path. The
            // MirrorStatus.ON passed to onSuccess is a constant, not a value read from the reply.
            val result = nabtoManager.performRequest(camera, "/setMirrorOn", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    // The `?:` after this `let` sees Unit, not null, so a flag of 0 is reported
                    // from the else branch here.
                    if (response.getInt("settingMirrorOn") == 1) {
                        onSuccess.invoke(MirrorStatus.ON)
                    } else {
                        onFailure(null)
                    }
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Same contract as setMirrorModeOn. A flag other than 1 calls onFailure(null).
         */
        fun setMirrorModeOff(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (MirrorStatus) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // Same as setMirrorModeOn, except that MirrorStatus.OFF is the constant sent to
            // onSuccess once the flag confirms.
            val result = nabtoManager.performRequest(camera, "/setMirrorOff", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    if (response.getInt("settingMirrorOff") == 1) {
                        onSuccess.invoke(MirrorStatus.OFF)
                    } else {
                        onFailure(null)
                    }
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Same contract as setMirrorModeOn, using "settingFlipOn". A value other than 1 calls
         * onFailure(null).
         */
        fun setFlipModeOn(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (FlippedStatus) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // As with the mirror commands, the path chooses the state, and FlippedStatus.ON is a
            // constant; only the settingFlipOn flag decides between success and failure.
            val result = nabtoManager.performRequest(camera, "/setFlipOn", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    if (response.getInt("settingFlipOn") == 1) {
                        onSuccess.invoke(FlippedStatus.ON)
                    } else {
                        onFailure(null)
                    }
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Same contract as setMirrorModeOn, using "settingFlipOff". A value other than 1 calls
         * onFailure(null).
         */
        fun setFlipModeOff(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (FlippedStatus) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // Same as setFlipModeOn, except that FlippedStatus.OFF is the constant reported on
            // success.
            val result = nabtoManager.performRequest(camera, "/setFlipOff", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    if (response.getInt("settingFlipOff") == 1) {
                        onSuccess.invoke(FlippedStatus.OFF)
                    } else {
                        onFailure(null)
                    }
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * hzMode 1 and 2 both map to INDOOR and 3 maps to OUTDOOR. Any other value calls
         * onFailure(null).
         */
        fun getBrightnessMode(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (BrightnessStatus) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // The result is a BrightnessStatus, but the reply key is hzMode; setBrightness sends
            // its numbers under the same key.
            val result = nabtoManager.performRequest(camera, "/getHZMode", null)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    // hzMode is read again for each comparison, so a value of 3 causes three
                    // getInt calls. A missing key throws on the first one.
                    if (response.getInt("hzMode") == 1) {
                        onSuccess.invoke(BrightnessStatus.INDOOR)
                    } else if (response.getInt("hzMode") == 2) {
                        onSuccess.invoke(BrightnessStatus.INDOOR)
                    } else if (response.getInt("hzMode") == 3) {
                        onSuccess.invoke(BrightnessStatus.OUTDOOR)
                    } else {
                        onFailure(null)
                    }
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Converts a BrightnessStatus to an hzMode number and sends it with "/setHZMode". INDOOR
         * always sends 1. A camera that getBrightnessMode reported as INDOOR because it returned 2
         * is therefore switched to 1 when that status is written back.
         */
        fun setBrightness(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            brightnessMode: BrightnessStatus,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            // Any status other than INDOOR or OUTDOOR sends 0, a value getBrightnessMode itself
            // turns into onFailure(null).
            val mode = when (brightnessMode) {
                BrightnessStatus.INDOOR -> 1
                BrightnessStatus.OUTDOOR -> 3
                else -> 0
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["hzMode"] = mode.toString()
            val result = nabtoManager.performRequest(camera, "/setHZMode", parameters)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke()
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Changes only the framerate, but setFeedQuality always sends both values, so the camera's
         * cached bitrate is reused, or 4 if that is 0 or below. For example, framerate 15 with
         * camera.bitrate 0 sends framerate 15 and bitrate 4.
         */
        fun setFramerate(
            framerate: Int,
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            setFeedQuality(
                framerate,
                if (camera.bitrate > 0) camera.bitrate else 4,
                camera,
                requestType, onSuccess, onFailure
            )
        }

        /**
         * Counterpart of setFramerate: the cached framerate is reused, or 25 if it is not
         * positive. For example, bitrate 2 with camera.framerate 30 sends framerate 30 and bitrate
         * 2.
         */
        fun setBitrate(
            bitrate: Int,
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            setFeedQuality(
                if (camera.framerate > 0) camera.framerate else 25,
                bitrate,
                camera,
                requestType,
                onSuccess,
                onFailure
            )
        }

        /**
         * Sends framerate and bitrate together with "/setFeedQuality" and reports success for any
         * reply. camera.framerate and camera.bitrate are not updated here. setFramerate and
         * setBitrate therefore keep using the old values until dynamicSync refreshes them.
         */
        fun setFeedQuality(
            framerate: Int,
            bitrate: Int,
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters: HashMap<String, String> = HashMap()
            parameters["framerate"] = framerate.toString()
            parameters["bitrate"] = bitrate.toString()
            val result = nabtoManager.performRequest(camera, "/setFeedQuality", parameters)

            result.response.let { response ->
                result.error?.let {
                    onFailure(it)
                } ?: response?.let {
                    onSuccess.invoke()
                } ?: {
                    onFailure(null)
                }.invoke()
            }
        }

        /**
         * Sends both URLs from firmware with "/updateFirmwareFromURL" and passes the decoded
         * UpdateFirmwareFromURLResponseModel to onSuccess unread. getFirmwareUpdateStatus is the
         * separate call that reads the update status.
         */
        fun updateFirmware(
            camera: Camera,
            firmware: FirmwareVersion,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (UpdateFirmwareFromURLResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters = HashMap<String, String>()
            // Each URL goes through StringUtils.toHex, so the parameter holds only hex digits and
            // a URL's slashes and colons never appear in it.
            parameters["firmwareURL"] = StringUtils.toHex(firmware.firmwareURL)
            parameters["signatureURL"] = StringUtils.toHex(firmware.signatureURL)

            val result = nabtoManager.performRequest(camera, "/updateFirmwareFromURL", data = parameters)

            var response: UpdateFirmwareFromURLResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", UpdateFirmwareFromURLResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends "/getFirmwareUpdateStatus" once and passes the decoded model on. Each call is a
         * single request, so any repeated checking is up to the caller.
         */
        fun getFirmwareUpdateStatus(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (GetFirmwareUpdateStatusResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val result = nabtoManager.performRequest(camera, "/getFirmwareUpdateStatus", data = null)

            var response: GetFirmwareUpdateStatusResponseModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", GetFirmwareUpdateStatusResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends camera.usedPassword with "/stopContRecording". Nothing on camera, such as
         * isContinuousRecording, is updated on success; dynamicSync refreshes that field.
         */
        fun stopContinuousRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (StopContinuousRecordingResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            // usedPassword is sent as stored on camera, without encoding. The motion, format and
            // privacy schedule commands in this class use the same "password" key.
            parameters["password"] = camera.usedPassword

            val result = nabtoManager.performRequest(camera, "/stopContRecording", data = parameters)

            var response: StopContinuousRecordingResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", StopContinuousRecordingResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Same request shape as stopContinuousRecording, but with "/startContRecording". The
         * decoded reply is returned whole.
         */
        fun startContinuousRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (StartContinuousRecordingResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            parameters["password"] = camera.usedPassword

            val result = nabtoManager.performRequest(camera, "/startContRecording", data = parameters)

            var response: StartContinuousRecordingResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", StartContinuousRecordingResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Reads the motion zone state with "/getMotionZonesState", sending the password. It
         * returns GetDetectionStateResponseModel without changing camera.
         */
        fun getMotionDetectionState(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (GetDetectionStateResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            parameters["password"] = camera.usedPassword

            val result = nabtoManager.performRequest(camera, "/getMotionZonesState", data = parameters)

            var response: GetDetectionStateResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", GetDetectionStateResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends a sensitivity and exactly three rectangles to "/enableMotionZones", so the camera
         * always receives all twelve coordinate keys plus sensitivity.
         */
        fun enableMotionDetectionZones(
            camera: Camera,
            zones: List<Rect>,
            sensitivity: Int,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (EnableMotionDetectionResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            parameters["sensitivity"] = sensitivity.toString()

            // Indices 0 to 2 are always sent: missing zones become all-zero rectangles and zones
            // past the third are ignored. For example, one zone Rect(10, 20, 110, 220) gives
            // s_x0=10, s_y0=20, e_x0=110 and e_y0=220, with zeros for indices 1 and 2. Coordinates
            // are not scaled here.
            for (i in 0..2) {
                val zone: Rect = zones.getOrNull(i) ?: Rect(0, 0, 0, 0)
                parameters["s_x$i"] = zone.left.toString()
                parameters["s_y$i"] = zone.top.toString()
                parameters["e_x$i"] = zone.right.toString()
                parameters["e_y$i"] = zone.bottom.toString()
            }

            val result = nabtoManager.performRequest(camera, "/enableMotionZones", data = parameters)

            var response: EnableMotionDetectionResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", EnableMotionDetectionResponseModel::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends "/enableMotionDetectionRecording" with the password.
         * camera.isMotionRecordingEnabled is not changed here; dynamicSync refreshes it.
         */
        fun startMotionDetectionRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (StartMotionDetectionRecordingResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            parameters["password"] = camera.usedPassword

            val result = nabtoManager.performRequest(camera, "/enableMotionDetectionRecording", data = parameters)

            var response: StartMotionDetectionRecordingResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", StartMotionDetectionRecordingResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Counterpart of startMotionDetectionRecording, using "/disableMotionDetectionRecording".
         * The decoded reply is passed on unread.
         */
        fun stopMotionDetectionRecording(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (StopMotionDetectionRecordingResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            parameters["password"] = camera.usedPassword

            val result = nabtoManager.performRequest(camera, "/disableMotionDetectionRecording", data = parameters)

            var response: StopMotionDetectionRecordingResponseModel? = null
            try {
                response =
                    Gson().fromJson("${result.response}", StopMotionDetectionRecordingResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends "/formatStorage" with the password. camera.totalGB and availableGB keep their old
         * values until the next dynamicSync.
         */
        fun formatStorage(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (FormatStorageResponseModel) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            parameters["password"] = camera.usedPassword

            val result = nabtoManager.performRequest(camera, "/formatStorage", data = parameters)

            var response: FormatStorageResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", FormatStorageResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                onSuccess.invoke(response)
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends the zone name as uppercase hex. Once any JSON value comes back, it stores the
         * original string in camera.timeZone, the same field dynamicSync fills.
         */
        fun setTimeZone(
            camera: Camera,
            timeZone: String,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val parameters = HashMap<String, String>()
            // toByteArray uses UTF-8, each byte becomes two hex digits, and uppercase turns a–f
            // into A–F. For example, "Z" is the byte 0x5A and is sent as "5A". Bytes above 0x7F
            // also give two digits, because %x on a Byte formats its unsigned value.
            parameters["timezone"] = timeZone.toByteArray().toHexString().uppercase()
            Log.d(TAG, "sending data $parameters")
            val result = nabtoManager.performRequest(camera, "/setTimeZone", data = parameters)

            // The reply is decoded into Any only to tell a JSON value apart from a missing or
            // malformed one; its contents are not used.
            var response: Any? = null
            try {
                response = Gson().fromJson("${result.response}", Any::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                Log.d(TAG, "Have an error $unwrappedError")
                onFailure(unwrappedError)
            } ?: response?.let {
                // camera.timeZone changes only on this success path, so a failed call leaves the
                // previous zone in place.
                camera.timeZone = timeZone
                onSuccess.invoke()
            } ?: {
                Log.d(TAG, "Something unexpected occurred, please check the logs for details.")
                onFailure(null)
            }.invoke()
        }

        /**
         * Refreshes only camera.firmwareVersion, a field staticSync also sets, and signals
         * completion with no argument. Unlike most methods, it logs nothing on failure.
         */
        fun getFirmWareVersion(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }

            val result = nabtoManager.performRequest(camera, "/getFirmwareVersion", data = null)

            var response: GetFirmwareVersionResponseModel? = null
            try {
                response = Gson().fromJson("${result.response}", GetFirmwareVersionResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.error?.let { unwrappedError ->
                onFailure(unwrappedError)
            } ?: response?.let {
                camera.firmwareVersion = response.firmwareVersion
                onSuccess.invoke()
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Picks "/enablePrivacy" or "/disablePrivacy" from turnOn and treats any non-null reply as
         * success. camera.isPrivacyModeEnabled is left for dynamicSync to update.
         */
        fun togglePrivacyMode(
            camera: Camera,
            turnOn: Boolean,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result =
                nabtoManager.performRequest(camera, if (turnOn) "/enablePrivacy" else "/disablePrivacy", data = null)
            // There is no Gson step here, so the null check uses result.response directly; the
            // error is still checked first.
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke()
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Passes the raw JSONObject to onSuccess and leaves the caller to read its keys. Nothing
         * in this method reads a key, so problems with the reply's content surface only in the
         * caller's callback.
         */
        fun getOnvifState(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (JSONObject) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getOnvifState", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke(it)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Handles the reply the same way as getOnvifState, for "/getMainLedState".
         */
        fun getMainLedState(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (JSONObject) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getMainLedState", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke(it)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Chooses "/startOnvif" or "/stopOnvif". Success means only that a reply arrived.
         * camera.isOnvifCamera, which staticSync sets from a capability flag, is not touched.
         */
        fun toggleOnvifMode(
            camera: Camera,
            turnOn: Boolean,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, if (turnOn) "/startOnvif" else "/stopOnvif", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke()
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Chooses "/enableMainLed" or "/disableMainLed". As with the other toggles, the reply is
         * not read, and camera.isLedCamera stays as staticSync set it.
         */
        fun toggleLedMode(
            camera: Camera,
            turnOn: Boolean,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: () -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result =
                nabtoManager.performRequest(camera, if (turnOn) "/enableMainLed" else "/disableMainLed", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke()
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Returns true only when WDRstate is exactly 1. A missing WDRstate key makes getInt throw,
         * and neither callback runs.
         */
        fun getWDRState(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Boolean) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getWDRstate", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke(it.getInt("WDRstate") == 1)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends "/enableWDR" or "/disableWDR". onSuccess receives the WDRset flag, not the
         * requested enable value: with enable false and WDRset 1, it gets true.
         */
        fun toggleWDR(
            camera: Camera,
            enable: Boolean,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Boolean) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, if (enable) "/enableWDR" else "/disableWDR", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke(it.getInt("WDRset") == 1)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Sends the schedule strings exactly as given, along with the password. Nothing here
         * validates or converts startTime, endTime, weekDays or action, so the caller supplies
         * them in their final form.
         */
        fun setPrivacySchedule(
            camera: Camera,
            startTime: String,
            endTime: String,
            weekDays: String,
            action: String,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (Camera) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val parameters = HashMap<String, String>()
            parameters["password"] = camera.usedPassword
            parameters["startTime"] = startTime
            // endTime is sent under the key "stopTime", not "endTime".
            parameters["stopTime"] = endTime
            parameters["weekDays"] = weekDays
            parameters["action"] = action

            // Any non-null reply counts as success, and camera is returned unchanged.
            val result = nabtoManager.performRequest(camera, "/setPrivacySchedule", data = parameters)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke(camera)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        /**
         * Returns the raw schedule JSONObject from "/getPrivacySchedule". This method reads none
         * of its keys, so setPrivacySchedule's values come back only in whatever form the camera
         * replies with.
         */
        fun getPrivacySchedule(
            camera: Camera,
            requestType: NabtoRequestType = NabtoRequestType.NORMAL,
            onSuccess: (JSONObject) -> Unit,
            onFailure: (NabtoRequestError?) -> Unit
        ) {
            val nabtoManager: NabtoRequestInterface? = App.instance?.getNabtoRequestInterface(requestType)
            if (nabtoManager == null) {
                Log.d(TAG, "No NabtoRequestInterface of type $requestType available")
                onFailure(null)
                return
            }
            val result = nabtoManager.performRequest(camera, "/getPrivacySchedule", data = null)
            result.error?.let {
                onFailure(it)
            } ?: result.response?.let {
                onSuccess.invoke(it)
            } ?: {
                onFailure(null)
            }.invoke()
        }

        // Two hex digits per byte, no separator
        fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
    }
}
