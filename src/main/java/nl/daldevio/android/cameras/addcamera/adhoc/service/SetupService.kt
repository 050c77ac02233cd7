/*
 * Runs the steps of adding a camera as an Android Service: each start method launches its perform
 * method on an IO coroutine scope, and each perform method sends one request through CameraApi
 * with success and failure callbacks. Most callbacks move to the main thread with
 * GlobalScope.launch(Dispatchers.Main) and pass the result to a handler or coroutine object. The
 * has-default-password and static sync steps store their running counters in shared fields and
 * record a start time, which goes to their retry handlers. The Wi-Fi scan keeps its own failure
 * count and retries itself on a timer.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log
import java.util.Calendar
import java.util.Timer
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.WifiNetwork
import nl.daldevio.android.cameras.util.StringUtils

class SetupService: Service() {
    /**
     * Parent job of uiScope. Cancelling it cancels coroutines launched by the start methods, but
     * not the main-thread launches made on GlobalScope.
     */
    private val setupServiceJob: CompletableJob = Job()
    /**
     * Despite its name, this scope runs on Dispatchers.IO, so perform methods start off the main
     * thread. Results reach the main thread only through the GlobalScope launches.
     */
    private val uiScope = CoroutineScope(Dispatchers.IO + setupServiceJob)
    private var isPerformingAddCameraProcess = false
    internal val TAG = "SetupService"
    internal var staticSyncTimeOut = 90000
    /**
     * Overwritten at the start of each performStaticSync with the caller's count, so each run
     * carries on from the value it is handed.
     */
    internal var secondsRunningStaticSync = 0
    internal var hasDefaultPasswordTimeout = 30000
    internal var secondsRunningHasDefaultPassword = 0

    var setupResponse: SetupResponse? = null

    /**
     * Counts consecutive Wi-Fi scan failures for every camera this service scans. Only a
     * successful scan resets it. Once it is above 3 it stays there, so any later failure before a
     * success is delivered at once without a retry.
     */
    private var getWifiListRequestErrorCount = 0

    override fun onBind(intent: Intent?): IBinder? {
        TODO("not implemented")
    }

    fun startHasDefaultPassword(camera: Camera,
            nabtoRequestType: NabtoRequestType,
            seconsRunning: Int
    ) {
        uiScope.launch {
            performHasDefaultPassword(
                    camera,
                    nabtoRequestType,
                    seconsRunning
            )
        }
    }

    /**
     * Returns true only for a non-null error whose event matches the no-internet code. A null
     * error or any other event returns false without logging.
     */
    private fun checkNoInternetError(error: NabtoRequestError?): Boolean {
        // 2000049 is the event code reported when the request fails for lack of internet
        if (error != null && error.event == 2000049) {
            Log.d(TAG, "Request returned ${error.event}.")
            return true
        }
        return false
    }

    /**
     * Marked suspend, but it only starts the request and returns without waiting for either
     * callback.
     */
    suspend fun performHasDefaultPassword(
            camera: Camera,
            nabtoRequestType: NabtoRequestType,
            seconsRunning: Int
    ) {
        // Taken before the request so that the error path can pass the time this attempt began to
        // handleHasDefaultPasswordResult.
        val startTimeInMillis = Calendar.getInstance().timeInMillis
        // Copies the caller's count into the shared field, so a retry started with a higher count
        // continues the same run instead of starting from zero.
        secondsRunningHasDefaultPassword = seconsRunning
        Log.d(TAG, "seconds running has default password = $secondsRunningHasDefaultPassword   timout = $hasDefaultPasswordTimeout")



        // The success callback is built once, when the request is made, by
        // HasDefaultPasswordCallback; only the error path goes through a coroutine on the main
        // thread.
        CameraApi.hasDefaultPassword(camera, nabtoRequestType,
                onSuccess = HasDefaultPasswordCallback(camera, this),
                onFailure = { error ->
                    checkNoInternetError(error)

                    GlobalScope.launch(Dispatchers.Main) {
                        this@SetupService.handleHasDefaultPasswordResult(startTimeInMillis, error, camera)
                    }
                }
        )
    }

    fun startGetOSDText(camera: Camera,
            password: String) {
        uiScope.launch(){
            performGetOSDText(camera,
                    password)
        }
    }

    /**
     * Hashes the Nabto id followed directly by the password. For example, id "A1" and password
     * "pw" hash the string "A1pw". The hash is stored on the camera before the request, so it
     * stays set even if the request fails.
     */
    fun performGetOSDText(camera: Camera, password: String) {
        camera.usedPassword = StringUtils.sha256String(camera.nabtoId + password)

        // A success goes to notifyAlreadyHasCameraPassword. A failure goes to handleOsdTextError
        // with the error and the camera.
        CameraApi.getOSDText(camera, NabtoRequestType.RPC,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    this@SetupService.notifyAlreadyHasCameraPassword(camera)
                }
            },
            onFailure = { error ->
                checkNoInternetError(error)

                GlobalScope.launch(Dispatchers.Main) {
                    this@SetupService.handleOsdTextError(error, camera)
                }
            }
        )
    }

    fun startPerformSetOSDText(camera: Camera, cameraName: String) {
        uiScope.launch {
            performSetOSDText(camera,
                cameraName)
        }
    }

    suspend fun performSetOSDText(
            camera: Camera,
            cameraName: String
    ) {
        val requestType = NabtoRequestType.RPC
        // The request carries the name as hex from StringUtils.toHex, while the success coroutine
        // receives the plain cameraName.
        val hexedOSD = StringUtils.toHex(cameraName)

        Log.d(TAG, "camera nabto id= " + camera.nabtoId)
        Log.d(TAG, "camera = " + cameraName)

        CameraApi.setOSDText(camera, hexedOSD, requestType,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    SetOSDTextSuccessCoroutine(this@SetupService, camera, cameraName).invoke()
                }
            },
            onFailure = { error ->
                checkNoInternetError(error)

                GlobalScope.launch(Dispatchers.Main) {
                    SetOSDTextFailureCoroutine(this@SetupService, error).invoke()
                }
            }
        )
    }

    fun startPerformSetNewPassword(camera: Camera, generatePass: String) {
        uiScope.launch() {
            performSetNewPassword(camera, generatePass)
        }
    }

    suspend fun performSetNewPassword(camera: Camera, generatePass: String) {
        val requestType = NabtoRequestType.RPC
        // Only the hex form goes to the camera. The success coroutine gets the plain generatePass,
        // so the caller receives the readable value.
        val hexedPassword = StringUtils.toHex(generatePass)

        CameraApi.setNewPassword(camera, hexedPassword, requestType,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    SetNewPasswordSuccessCoroutine(this@SetupService, camera, generatePass).invoke()
                }
            },
            onFailure = { error ->
                checkNoInternetError(error)

                GlobalScope.launch(Dispatchers.Main) {
                    SetNewPasswordFailureCoroutine(this@SetupService, error, camera).invoke()
                }
            }
        )
    }

    fun startPerformStaticSync(
            camera: Camera,
            staticSyncType: StaticSyncType,
            requestType: NabtoRequestType,
            secondsRunningStaticSync: Int
    ) {
        uiScope.launch {
            performStaticSync(camera, staticSyncType, requestType, secondsRunningStaticSync)
        }
    }

    suspend fun performStaticSync(
            camera: Camera,
            staticSyncType: StaticSyncType,
            requestType: NabtoRequestType,
            secondsRunningStaticSync: Int
    ) {
        val startTimeInMillis = Calendar.getInstance().timeInMillis
        // The parameter shadows the field of the same name. Without this., the line would try to
        // assign the read-only parameter and would not compile.
        this.secondsRunningStaticSync = secondsRunningStaticSync

        // A success goes straight to a StaticSyncLauncher built once here with the sync type. A
        // failure goes through StaticSyncRetryCoroutine together with the error, the start time
        // and the camera.
        CameraApi.staticSync(camera, requestType,
            onSuccess = StaticSyncLauncher(staticSyncType, this, camera),
            onFailure = { error ->
                checkNoInternetError(error)

                GlobalScope.launch(Dispatchers.Main) {
                    StaticSyncRetryCoroutine(staticSyncType, this@SetupService, error, startTimeInMillis, camera).invoke()
                }
            }
        )
    }

    fun startPerformGetWifiList(camera: Camera) {
        Log.d(TAG, "get wifi list camera name " + camera.name)

        uiScope.launch {
            performGetWifiList(camera)
        }
    }

    fun performGetWifiList(camera: Camera) {
        // The success and failure callbacks both change getWifiListRequestErrorCount, so this
        // method and the retry task share one counter. They are not separate per call.
        CameraApi.doWifiScanRequest(camera, NabtoRequestType.RPC,
            onSuccess = { wifiNetworks ->
                getWifiListRequestErrorCount = 0
                GlobalScope.launch(Dispatchers.Main) {
                    this@SetupService.deliverWifiList(wifiNetworks)
                }

            },
            onFailure = { error ->
                Log.d(TAG, "failed get wifi list " + error?.errorMessage())
                checkNoInternetError(error)

                getWifiListRequestErrorCount += 1

                // Retry the scan after a short delay until it has failed more than 3 times
                if (getWifiListRequestErrorCount > 3) {
                    // Only the fourth failure reaches the listener; failures one to three each
                    // schedule a retry instead. A successful scan resets the count.
                    GlobalScope.launch(Dispatchers.Main) {
                        this@SetupService.deliverGetWifiListError(error)
                    }
                } else {
                    // Each retry creates a new non-daemon Timer. The retry task runs on that
                    // timer's thread after 2000 ms, not on the main thread.
                    val timer = Timer("RetryWiFiRequest", false)
                    timer.schedule(GetWifiListRetryTask(this@SetupService, camera), 2000)

                }
            }
        )
    }

    fun startPerformConnectToWifi(
            camera: Camera,
            ssidHex: String,
            mode: Int,
            encryption: Int,
            wifiStrength: Int,
            wifiPassword: String
    ) {
        uiScope.launch {
            performConnectToWifi(
                    camera,
                    ssidHex,
                    mode,
                    encryption,
                    wifiStrength,
                    wifiPassword
            )
        }
    }

    suspend fun performConnectToWifi(
            camera: Camera,
            ssidHex: String,
            mode: Int,
            encryption: Int,
            wifiStrength: Int,
            wifiPassword: String
    ) {
        // Only the password is hex encoded here. The SSID arrives already hex encoded from the
        // caller.
        val hexedPass = StringUtils.toHex(wifiPassword)
        val network = WifiNetwork(ssidHex, mode, encryption, wifiStrength)

        Log.d(TAG, "wifi ssid in hex = $ssidHex")
        Log.d(TAG, "wifi mode = $mode")
        Log.d(TAG, "wifi encryption = $encryption")
        Log.d(TAG, "wifi strenght = $wifiStrength")

        // Both outcomes report a connection with the same network: a success calls
        // notifyConnectedToWifi and a failure calls notifyConnectedToWifiWithQuotes. This failure
        // path does not run the no-internet check.
        CameraApi.connectToWifiAPMode(camera, NabtoRequestType.RPC, network, hexedPass,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    this@SetupService.notifyConnectedToWifi(network, camera)
                }

            },
            onFailure = { error ->
                GlobalScope.launch(Dispatchers.Main) {
                    this@SetupService.notifyConnectedToWifiWithQuotes(network, camera)
                }
            }
        )
    }

    fun startHasDefaultPasswordWithDelay(camera: Camera,
            nabtoRequestType: NabtoRequestType,
            delayInMilSec: Int) {
        // A delayed start always begins the has-default-password counter at 0.
        val secondsRunning = 0
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // be called from a thread that has one, such as the main thread, or the constructor
        // throws.
        var handler = Handler();

        Log.d(TAG, "Schedule hasDefaultPassword request in $delayInMilSec milliseconds")

        // After delayInMilSec the Runnable runs on that Looper's thread, and only then is the
        // request launched on uiScope. For example, 5000 starts the request about five seconds
        // later.
        handler.postDelayed({
            startHasDefaultPassword(camera,
                    nabtoRequestType,
                    secondsRunning)
        }, delayInMilSec.toLong());

    }

    fun startSetTimeZoneRequest(camera: Camera, timeZone: String) {
        uiScope.launch {
            performSetTimeZoneRequest(camera, timeZone)
        }
    }

    private fun performSetTimeZoneRequest(camera: Camera, timeZone: String) {
        // A success and a failure each go to their own coroutine object on the main thread with
        // the camera. Only the success side also receives the timeZone string.
        CameraApi.setTimeZone(camera, timeZone, NabtoRequestType.RPC,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    SetTimeZoneSuccessCoroutine(this@SetupService, timeZone, camera).invoke()
                }
            },
            onFailure = { error ->
                checkNoInternetError(error)

                GlobalScope.launch(Dispatchers.Main) {
                    SetTimeZoneFailureCoroutine(this@SetupService, error, camera).invoke()
                }
            }
        )
    }

    /**
     * Listener for setup outcomes, held in the nullable setupResponse field. rerunStaticSync and
     * tryHasDefaultPasswordAgain carry the running counter for the step they name.
     */
    interface SetupResponse {
        fun loadEnterName(camera: Camera)
        fun loadEnterPassword(camera: Camera)
        fun goToWifiList(camera: Camera)
        fun failed(errorMessage: String)
        fun alreadyAdded()
        fun failedSetNewPassword(error: NabtoRequestError?)
        fun succesSetNewPassword(camera: Camera, generatePass: String)
        fun failedSetOSDText(error: NabtoRequestError?)
        fun failedStaticSync(error: NabtoRequestError?)
        fun noConnection(error: NabtoRequestError?)
        fun performStaticSync(camera: Camera)
        fun addCameraToAccount(camera: Camera)
        fun wrongPassword(camera: Camera)
        fun showGetWifiListError(error: NabtoRequestError?)
        fun addCameraTimeout(error: NabtoRequestError?)
        fun connectedToWifi(camera: Camera)
        fun alreadyHasCameraPassword(camera: Camera)
        fun showWifiList(it: List<WifiNetwork>)
        fun failedSetNewPasswordNoAcces(error: NabtoRequestError?)
        fun hasNoInternet(camera: Camera)
        fun rerunStaticSync(camera: Camera, secondsRunningStaticSync: Int)
        fun tryHasDefaultPasswordAgain(camera: Camera, secondsRunningHasDefaultPassword: Int)
        fun loadTimeZone(camera: Camera)
        fun finishedTimeZoneRequest(camera: Camera)
    }
}
