/*
 * Runs the steps of adding a camera by cable, each as one request to the camera that answers back
 * through a SetupResponseMain listener. Each start method launches its perform method on an IO
 * coroutine scope. The perform method encodes its input and issues one CameraApi call. Its success
 * or failure callback then picks the next screen or error for the listener, mostly on the main
 * thread. The listener must be set in setupResponseMain before any start call. Callbacks also read
 * and write shared fields: the working camera, the cancel flag, the busy flag and the elapsed-time
 * counters.
 */
package nl.daldevio.android.cameras.addcamera.cable.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.addcamera.util.AddCameraUtil
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestDeviceErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorType
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.util.StringUtils
import java.util.Calendar

/**
 * Android Service subclass whose setup methods are called directly by the UI rather than through
 * binding.
 */
class SetupServiceMain() : Service() {
    val TAG = SetupServiceMain::class.java.simpleName
    /**
     * Seeded from each startHasDefaultPassword call and handed back unchanged in
     * rerunHasDefaultPassword, so the UI can pass it into the next attempt.
     */
    var secondsRunningPerformHasDefaultPassword = 0

    private val staticSyncDelay = 10 * 1000
    /**
     * 20 * 60 * 1000 = 1,200,000, compared against secondsRunningStaticSync in the static sync
     * failure path.
     */
    var staticSyncTimeOut = 20 * 60 * 1000
    private var alreadyPerformingHasDefaultPasswordRequest = false
    private var hasDefaultPasswordTimeout = 60 * 1000
    /**
     * When true, the default password callbacks report hasDefaultPasswordCompleted instead of
     * moving the setup on to the next screen.
     */
    var canceledHasDefaultPassword = false

    /**
     * Worked out once when the object is built: 60,000 / 1000 = 60, so a later change to
     * hasDefaultPasswordTimeout does not update it.
     */
    private var hasdefaultPasswordTimeOutInSeconds = hasDefaultPasswordTimeout / 1000
    /**
     * Parent job of uiScope; cancelling it would cancel every perform call launched through that
     * scope.
     */
    private val setupServiceMain = Job()

    override fun onBind(intent: Intent): IBinder? {
        TODO("not implemented")
    }

    /**
     * Runs requests on the IO dispatcher; the callbacks switch back to Dispatchers.Main themselves
     * before calling the listener.
     */
    private val uiScope = CoroutineScope(Dispatchers.IO + setupServiceMain)

    //interface method to do stuff that the ui has to do
    interface SetupResponseMain {
        fun noConnection(error: NabtoRequestError?)
        fun hasDefaultPasswordCompleted(camera: Camera)
        fun loadWifiSetup(camera: Camera)
        fun loadEnterPassword(camera: Camera, isWifiSetup: Boolean)
        fun loadEnterName(camera: Camera)
        fun loadTimeZone(camera: Camera)
        fun getFirmwareVersion(camera: Camera)
        fun succesSetNewPassword(camera: Camera, generatePass: String)
        fun failedSetNewPasswordNoAcces(error: NabtoRequestError?)
        fun failedSetNewPassword(error: NabtoRequestError?)
        fun failedSetOSDText(error: NabtoRequestError?)
        fun failedStaticSync(error: NabtoRequestError?)
        fun performStaticSync(camera: Camera)
        fun rerunStaticSync(camera: Camera, secondsRunningStaticSync: Int)
        fun addCameraToAccount(camera: Camera)
        fun failed(error: NabtoRequestError?) //from static sync and get OSD text failures
        fun rerunHasDefaultPassword(camera: Camera, secondsRunningHasDefaultPassword: Int)
        fun finishedTimeZoneRequest(camera: Camera)
    }

    /**
     * Nullable, yet most callbacks dereference it with !!, so it must be assigned before a request
     * returns.
     */
    var setupResponseMain: SetupResponseMain? = null
    //working camera, calls loaded between have all the same camera object
    var camera: Camera? = null


    //starts the has default password flow from the ui on a background scope
    fun startHasDefaultPassword(nabtoId: String, nabtoRequestType: NabtoRequestType, secondsRunningHasDefaultPassword: Int) {
        // Cleared on every start so that a cancel from an earlier run does not hide the result of
        // this one.
        canceledHasDefaultPassword = false
        uiScope.launch {
            performHasDefaultPassword(nabtoId, nabtoRequestType, secondsRunningHasDefaultPassword)
        }
    }

    private var isPerformingAddCameraProcess: Boolean = false

    /**
     * Builds a fresh Camera for nabtoId and makes it the shared working camera. It then asks the
     * device whether it still uses its default password. Success sends Wi-Fi cameras to Wi-Fi
     * setup and all others to name entry.
     */
    suspend fun performHasDefaultPassword(nabtoId: String, nabtoRequestType: NabtoRequestType, secondsRunningHasDefaultPassword: Int) {
        this.secondsRunningPerformHasDefaultPassword = secondsRunningHasDefaultPassword
        val devCamera = Camera(nabtoId)
        this@SetupServiceMain.camera = devCamera

        // The password sent is the SHA-256 of the id followed by "admin", e.g. id "X1" hashes
        // "X1admin".
        devCamera.usedPassword = StringUtils.sha256String(nabtoId + "admin")

        CameraApi.hasDefaultPassword(
            camera = devCamera,
            requestType = nabtoRequestType,
            onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    // The callbacks read the shared camera field, not devCamera, so a second start
                    // before this one returns makes them act on the newer camera.
                    if (!canceledHasDefaultPassword) {
                        if (AddCameraUtil.checkIsWifiCamera(camera!!.nabtoId)) {
                            setupResponseMain!!.loadWifiSetup(camera!!)
                        } else {
                            setupResponseMain!!.loadEnterName(camera!!)
                        }
                    } else {
                        setupResponseMain?.hasDefaultPasswordCompleted(camera!!)
                    }
                }
            }, onFailure = { error ->
                GlobalScope.launch(Dispatchers.Main) {
                    if (!canceledHasDefaultPassword) {
                        // Chooses the next step from the failure's event code; a null error falls
                        // through to the else branch.
                        when (error?.event) {
                            //check if wifi camera and give proper feedback if not
                            2000065 -> {
                                //2000065, open password dialog
                                val isWifiCamera = AddCameraUtil.checkIsWifiCamera(camera!!.nabtoId)
                                setupResponseMain!!.loadEnterPassword(camera!!, isWifiCamera)
                            }
                            // This event goes straight to name entry, the same step a non-Wi-Fi
                            // camera reaches on success.
                            2000031 -> {
                                setupResponseMain!!.loadEnterName(camera!!)
                                Log.d(TAG, "failed 2000031 = " + error?.errorMessage())
                            }
                            else -> {
                                // For any other failure, Wi-Fi cameras still move on to Wi-Fi
                                // setup. Other cameras ask the UI to retry, passing the elapsed
                                // count seeded at the start.
                                if (AddCameraUtil.checkIsWifiCamera(camera!!.nabtoId)) {
                                    setupResponseMain!!.loadWifiSetup(camera!!)
                                } else {
                                    setupResponseMain!!.rerunHasDefaultPassword(camera!!, secondsRunningPerformHasDefaultPassword)
                                }
                            }
                        }
                    } else {
                        setupResponseMain?.hasDefaultPasswordCompleted(camera!!)
                    }
                }
            })
    }

    fun startGetOSDText(camera: Camera, password: String) {
        uiScope.launch {
            performGetOSDText(camera, password)
        }
    }

    /**
     * Not a suspend function: it issues the request and returns at once, leaving the result to the
     * callbacks. The password is hashed together with the camera's id, the same way as the default
     * password check.
     */
    fun performGetOSDText(camera: Camera, password: String) {
        // This guard lets only one get OSD text request run at a time. The flag is cleared when
        // the request ends, on success as on failure.
        if (!isPerformingAddCameraProcess) {
            isPerformingAddCameraProcess = true
            camera.usedPassword = StringUtils.sha256String(camera.nabtoId + password)
            CameraApi.getOSDText(camera,
                onSuccess = {
                    GlobalScope.launch(Dispatchers.Main) {
                        isPerformingAddCameraProcess = false
                        setupResponseMain!!.addCameraToAccount(camera)
                    }
                },
                onFailure = { error ->
                    GlobalScope.launch(Dispatchers.Main) {
                        isPerformingAddCameraProcess = false
                        // Only a device error whose message is NP_E_NO_ACCESS is reported as
                        // failed. Every other error, including a null one, is reported as
                        // noConnection.
                        if (error?.errorType() == NabtoRequestErrorType.DeviceError && error.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_NO_ACCESS.name)
                            setupResponseMain!!.failed(error)
                        else
                            setupResponseMain!!.noConnection(error)
                    }
                }
            )
        }
    }

    fun startPerformSetNewPassword(camera: Camera, generatePass: String) {
        uiScope.launch {
            performSetNewPassword(camera, generatePass)
        }
    }

    /**
     * Sends the new password hex-encoded over RPC. On success the listener receives the plain
     * generatePass, not the encoded form.
     */
    suspend fun performSetNewPassword(camera: Camera, generatePass: String) {
        val requestType = NabtoRequestType.RPC
        val encodedPassword: String = StringUtils.toHex(generatePass)

        CameraApi.setNewPassword(camera, encodedPassword, requestType, {
            // On success
            GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "setNewPassword success")
                setupResponseMain!!.succesSetNewPassword(camera, generatePass)
            }
        }, { error ->
            // On failure
            GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "setNewPassword Failure: " + error)
                // Same NP_E_NO_ACCESS check as in performGetOSDText; that case is logged as the
                // phone not being on the camera's network.
                if (error?.errorType() == NabtoRequestErrorType.DeviceError && error.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_NO_ACCESS.name) {
                    Log.d(TAG, "Not on same network " + camera.nabtoId)
                    setupResponseMain!!.failedSetNewPasswordNoAcces(error)
                } else {
                    setupResponseMain!!.failedSetNewPassword(error)
                }
            }
        })
    }

    fun startPerformSetOSDText(camera: Camera, cameraName: String) {
        uiScope.launch {
            performSetOSDText(camera, cameraName)
        }
    }

    /**
     * Hex-encodes the name before sending it. camera.name is set only once the device accepts it,
     * and success moves the setup on to static sync.
     */
    suspend fun performSetOSDText(camera: Camera, cameraName: String) {
        val requestType = NabtoRequestType.RPC
        val encodedName: String = StringUtils.toHex(cameraName)

        Log.d(TAG, "camera nabto id= " + camera.nabtoId)
        Log.d(TAG, "camera = " + cameraName)

        CameraApi.setOSDText(camera, encodedName, requestType, {
            // On success
            GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "succes set cameraname coroutine")
                camera.name = cameraName
                setupResponseMain!!.performStaticSync(camera)
            }

        }, { error ->
            // On failure
            GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "failed set cameraname coroutine")
                setupResponseMain!!.failedSetOSDText(error)
            }
        })
    }

    fun startPerformGetFirmWareVersion(camera: Camera) {
        uiScope.launch {
            performGetFirmWareVersion(camera)
        }
    }

    /**
     * Unlike the other callbacks, success calls the listener without switching to the main thread.
     * Failure is only logged, so the listener hears nothing.
     */
    suspend fun performGetFirmWareVersion(camera: Camera) {
        CameraApi.getFirmWareVersion(camera, onSuccess = {
            // On success
            setupResponseMain!!.getFirmwareVersion(camera)
        }, onFailure = { error ->
            // On failure
            Log.d(TAG, "get firmware version faile error = " + error?.errorMessage())
        })
    }

    fun startPerformStaticSync(camera: Camera, staticSyncType: StaticSyncType, requestType: NabtoRequestType, secondsRunningStaticSync: Int) {
        uiScope.launch {
            performStaticSync(camera, staticSyncType, requestType, secondsRunningStaticSync)
        }
    }

    var secondsRunningStaticSync = 0

    /**
     * Only STATIC_SYNC_TYPE_BEGIN leads to listener calls; any other sync type finishes without
     * notifying the UI.
     */
    suspend fun performStaticSync(camera: Camera, staticSyncType: StaticSyncType, requestType: NabtoRequestType, secondsRunningStaticSync: Int) {
        val startTimeInMilliSeconds = Calendar.getInstance().timeInMillis
        this.secondsRunningStaticSync = secondsRunningStaticSync

        CameraApi.staticSync(camera, requestType, {
            // On success
            GlobalScope.launch(Dispatchers.Main) {
                if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_BEGIN) {
                    Log.d(TAG, "mversion = " + camera.firmwareVersion)
                    // Only cameras at or above "2.1.06" get the time zone step; older ones go
                    // straight to adding the camera to the account.
                    if (StringUtils.compareVersions(camera.firmwareVersion, "2.1.06") >= 0) {
                        setupResponseMain!!.loadTimeZone(camera)
                    } else {
                        setupResponseMain!!.addCameraToAccount(camera)
                    }
                }
            }
        }, { error ->
            // On failure
            GlobalScope.launch(Dispatchers.Main) {
                if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_BEGIN) {
                    val timeNow = Calendar.getInstance().timeInMillis
                    // Adds this attempt's duration, measured in milliseconds from Calendar, to the
                    // seeded counter. For example, a seed of 0 and an attempt of 4,500 ms gives
                    // 4,500, below the 1,200,000 limit.
                    this@SetupServiceMain.secondsRunningStaticSync += (timeNow - startTimeInMilliSeconds).toInt()

                    // The comparison changes only what is logged; the listener receives
                    // failed(error) on both sides.
                    if (this@SetupServiceMain.secondsRunningStaticSync < staticSyncTimeOut) {
                        Log.d(TAG, "rerun static sync ${this@SetupServiceMain.secondsRunningStaticSync} time out = $staticSyncTimeOut")
                        setupResponseMain!!.failed(error)
                    } else {
                        Log.d(TAG, "failed static syncs with error message = " + error?.errorMessage())
                        setupResponseMain!!.failed(error)
                    }
                }
            }
        })
    }

    fun startSetTimeZoneRequest(camera: Camera, timeZone: String) {
        uiScope.launch {
            performSetTimeZoneRequest(camera, timeZone)
        }
    }

    /**
     * Sends the time zone string as given. Success and failure both call finishedTimeZoneRequest,
     * so setup goes on either way. A null listener is tolerated here.
     */
    private fun performSetTimeZoneRequest(camera: Camera, timeZone: String) {
        val requestType = NabtoRequestType.RPC

        CameraApi.setTimeZone(camera, timeZone, requestType, {
            GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "timezone set successful to $timeZone")
                setupResponseMain?.finishedTimeZoneRequest(camera)
            }
        }, { error ->
            GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "timezone set unsuccessful: $error")
                setupResponseMain?.finishedTimeZoneRequest(camera)
            }
        })
    }
}
