/*
 * Runs a camera firmware update from one screen. It loads the camera and its firmware entry from
 * the "nabtoId" extra and shows the release notes fragment. Tapping update sends the request and
 * then polls the update status every 5 s. When the camera reports Rebooting or drops off, the
 * Nabto session is reset and a comeback timer runs staticSync to compare firmware versions. A 180
 * s timeout runs alongside, and updateTimedOut silences any callback that arrives after it fires.
 * Every result dialog goes through executeBlock, which holds it until onResume if the activity is
 * paused.
 */
package nl.daldevio.android.cameras.camera.update

import android.os.Bundle
import android.util.Log
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.firmware.FirmwareUpdateStatus
import nl.daldevio.android.cameras.camera.firmware.FirmwareVersion
import nl.daldevio.android.cameras.camera.firmware.FirmwareVersionUtils
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogConnectSucces
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogProgress
import nl.daldevio.android.cameras.dialogs.DialogProgressType
import nl.daldevio.android.cameras.nabto.NabtoRequestDeviceErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.util.StringUtils

class CameraUpdateActivity : CamerasBaseActivity(), CameraUpdateFragmentInteractor, AppDialog.ButtonListener {
    /**
     * Set true when the update starts and false on each path that ends it; while true,
     * onBackPressed returns at once, so the user cannot leave mid-update.
     */
    var blockBackButton = false
    /**
     * Assigned only in onCreate after both lookups succeed; otherwise the activity finishes before
     * anything reads these.
     */
    lateinit var camera: Camera
    lateinit var firmwareVersion: FirmwareVersion

    /**
     * Each timer is kept so invalidateAllTimers can cancel it. The start methods always create a
     * new Timer, because a cancelled java.util.Timer cannot be scheduled again.
     */
    private var updateTimer: Timer? = null
    private var comebackTimer: Timer? = null
    private var timeoutTimer: Timer? = null

    private var appDialog: AppDialog? = null
    /**
     * Lets a polling tick skip while the previous status or staticSync request has not answered;
     * every callback path clears it again.
     */
    private var isPerformingRequest = false
    private var hasBeenPaused = false
    @Volatile
    private var updateTimedOut = false
    /**
     * Holds a single block; a second executeBlock call while paused replaces the first.
     */
    private var storedBlockDueToSuspendAction: (() -> Unit)? = null

    //region Static time values (in seconds)
    private var secondsUpdateCheckInterval = 5
    /**
     * The first staticSync check comes 40 s after the comeback timer starts, which is 10 s after
     * the new session is opened at 30 s.
     */
    private var secondsComebackDelay = 40
    private var secondsComebackCheckInterval = 10
    /**
     * Counted from the update tap and covering every polling phase: 180 gives a one-shot delay of
     * 180000 ms.
     */
    private var secondsToTimeOut = 180
    /**
     * Passed to DialogProgress as the time its bar takes to fill; it does not shorten or end the
     * process.
     */
    private var secondsToFillProgressBar = 90
    //endregion

    //region Coroutines
    private val cameraUpdateActivityJob = Job()
    /**
     * Runs on the IO dispatcher and is tied to cameraUpdateActivityJob, which onDestroy cancels.
     */
    private val cameraUpdateActivityScope = CoroutineScope(Dispatchers.IO + cameraUpdateActivityJob)
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity_layout)

        // A missing extra becomes an empty name rather than null.
        val cameraName = intent.getStringExtra("nabtoId") ?: ""
        val camera: Camera? = App.instance?.cameraManager?.getCameraBy(cameraName)
        // A null camera or model name is passed as an empty model name.
        val firmwareVersion: FirmwareVersion? = App.instance?.cameraManager?.firmwareVersionForCameraModel(camera?.modelName
                ?: "")

        // Returning here keeps the lateinit fields unassigned, so nothing else in the activity may
        // run before this check passes.
        if (camera == null || firmwareVersion == null) {
            Log.d(TAG, "Activity started without a valid camera object or firmware update found for nabtoId: $cameraName")
            finish()
            return
        }

        this.camera = camera
        this.firmwareVersion = firmwareVersion

        val releaseNotes = FirmwareVersionUtils.localizedReleaseNotes(firmwareVersion)
        val updateFragment = CameraUpdateFragment.newInstance(releaseNotes)
        // The fragment reports update and back taps through this listener to updateButtonTapped
        // and backButtonTapped.
        updateFragment.listener = this

        supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, updateFragment)
                .commit()
    }


    override fun onResume() {
        super.onResume()
        // Cleared before the stored block runs, so any executeBlock call made from now on runs
        // straight away.
        hasBeenPaused = false

        invokeStoredBlock()
    }

    override fun onPause() {
        super.onPause()
        hasBeenPaused = true
    }

    override fun onDestroy() {
        // Cancelling the timers stops pending TimerTasks, and cancelling the job cancels the
        // coroutines launched in the scope.
        invalidateAllTimers()
        cameraUpdateActivityJob.cancel()
        super.onDestroy()
    }

    //region Lifecycle advance
    override fun backButtonTapped() {
        onBackPressed()
    }

    override fun onBackPressed() {
        if (blockBackButton) return

        // The current dialog is dismissed before the back navigation.
        appDialog?.dismissDialog()
        super.onBackPressed()

        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }
    //endregion

    override fun updateButtonTapped() {
        // Order matters here. The back button is blocked and a stale timed-out flag from an
        // earlier run is reset. Syncer timers are then stopped and the timeout is armed before the
        // request, so it covers the whole process.
        blockBackButton = true
        updateTimedOut = false

        Syncer.instance.cancelAllTimers()
        startTimeoutTimer()
        showProgressDialog()
        sendUpdateRequestToCamera()
    }

    /**
     * Function which stores the given block if the activity has been paused due to a suspend action.
     *
     * Code is then executed when activity resumes.
     *
     * @param block Function block with unit return type
     */
    fun executeBlock(block: () -> Unit) {
        // Callers run on Timer threads or request callbacks, so the pause check and the UI work
        // move to the main thread.
        runOnUiThread {
            if (hasBeenPaused) {
                // Paused: the block waits for onResume instead of touching fragments while the
                // activity is not resumed.
                storedBlockDueToSuspendAction = block
            } else {
                block()
            }
        }
    }

    /**
     * Function which invokes the stored block (if there is one) that was waiting for the activity to be resumed.
     */
    private fun invokeStoredBlock() {
        // Runs on the main thread from onResume. Clearing the field afterwards means a block runs
        // at most once.
        storedBlockDueToSuspendAction?.invoke()
        storedBlockDueToSuspendAction = null
    }

    //region Dialogs
    /**
     * Show update in progress dialog.
     */
    private fun showProgressDialog() {
        Log.d(TAG, "Display progress dialog")

        val progressDialog = DialogProgress.newInstance(
                getString(R.string.camera_firmware_update_in_progress_title),
                getString(R.string.camera_firmware_update_in_progress_message),
                DialogProgressType.FirmwareUpdate,
                secondsToFillProgressBar)

        // Each dialog replaces the whole content view and is added to the back stack under
        // "app_dialog".
        supportFragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, progressDialog)
                .commit()

        // Kept so the next result dialog or a back press can dismiss it.
        appDialog = progressDialog
    }

    /**
     * Show timeout dialog.
     *
     * Shown when the update process has been taking way too long.
     */
    fun showUpdateTimeoutDialog() {
        Log.d(TAG, "Display timeout dialog")

        // The progress dialog, or whichever dialog is showing, is dismissed before the timeout
        // dialog replaces it.
        appDialog?.dismissDialog()

        val timeoutDialog = DialogError.newInstance(
                getString(R.string.camera_firmware_timeout_title),
                getString(R.string.camera_firmware_timeout_message),
                1)

        // The yes tap arrives in yesButtonTapped, which leaves through onBackPressed.
        timeoutDialog.buttonListener = this

        supportFragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, timeoutDialog)
                .commit()

        appDialog = timeoutDialog
    }

    /**
     * Show update failed dialog.
     *
     * @param title title for the dialog, can be status message from the camera or updated failed message.
     */
    fun showUpdateFailedDialog(title: String) {
        Log.d(TAG, "Display update failed dialog")

        appDialog?.dismissDialog()

        // The title may be a raw status name or error message; the body always names the camera.
        val message = getString(R.string.camera_firmware_error_message, camera.name)
        val updateFailedDialog = DialogError.newInstance(title, message, 1)

        updateFailedDialog.buttonListener = this

        supportFragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, updateFailedDialog)
                .commit()

        appDialog = updateFailedDialog
    }

    /**
     * Show update success dialog.
     */
    fun showUpdateSuccessDialog() {
        Log.d(TAG, "Display update success dialog")

        appDialog?.dismissDialog()

        val title = getString(R.string.camera_firmware_update_success_title)
        // By now checkIfCameraIsOnlineAndUpdated has written the new version into
        // camera.firmwareVersion, so the message shows the updated value.
        val message = getString(R.string.camera_firmware_update_success_message, camera.firmwareVersion)
        val successDialog = DialogConnectSucces.newInstance(title, message, 2)

        successDialog.buttonListener = this

        supportFragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, successDialog)
                .commit()

        appDialog = successDialog
    }

    private fun startTimeoutTimer() {
        Log.d(TAG, "Start timeout timer")
        // The timer runs on its own non-daemon thread, so run() is off the main thread.
        val timer = Timer("Timeout", false)

        timer.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "Timeout timer activate")

                // The process is marked as timed out and all timers are cancelled first, so no
                // poll can later replace the timeout dialog with a result dialog.
                updateTimedOut = true
                invalidateAllTimers()

                // UI work goes through executeBlock. blockBackButton is cleared inside the block,
                // on the main thread.
                executeBlock {
                    blockBackButton = false
                    showUpdateTimeoutDialog()
                    // Every ending path (timeout, failure, success) calls restartCameraTimers
                    // after its dialog.
                    App.instance?.cameraManager?.restartCameraTimers()
                }
            }
        }, 1000 * secondsToTimeOut.toLong())

        timeoutTimer = timer
    }
    //endregion

    fun startUpdateTimer() {
        Log.d(TAG, "Start update timer")
        // 5 s gives 5000 ms, used both as the first delay and as the repeat period.
        val time = 1000 * secondsUpdateCheckInterval.toLong()
        val timer = Timer("Update", false)

        timer.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "Update timer activate")
                // Ticks keep firing while a request is pending; checkIfCameraIsUpdated drops
                // overlapping ticks.
                checkIfCameraIsUpdated()
            }
        }, time, time)

        updateTimer = timer
    }

    fun startComebackTimer() {
        Log.d(TAG, "Close nabto session")

        // Closing the session drops the connection made before the reboot, and a new session is
        // opened later by the timer below. The tunnels close with it, so they are dropped first
        // and Syncer opens new ones, as after the app returns from the background.
        App.instance?.cameraManager?.closeAllNabtoTunnels()
        // The existing session is closed right away; a new one is opened 30 s later.
        App.instance?.nabtoManager?.closeSession()

        // This one-shot timer is not kept in a field, so invalidateAllTimers does not reach it.
        val newSessionTimer = Timer("Start new Nabto session", false)
        newSessionTimer.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "Start new Nabto session")
                App.instance?.nabtoManager?.openNewSession(applicationContext)
            }
        }, 30000L)

        Log.d(TAG, "Start comeback timer")
        val timer = Timer("Comeback", false)

        timer.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "Comeback timer activate")
                checkIfCameraIsOnlineAndUpdated()
            }
        }, (1000 * secondsComebackDelay).toLong(), (1000 * secondsComebackCheckInterval).toLong())

        comebackTimer = timer
    }

    /**
     * Cancels and nulls all three timers; later calls find nulls and do nothing.
     */
    fun invalidateAllTimers() {
        timeoutTimer?.cancel()
        timeoutTimer = null

        updateTimer?.cancel()
        updateTimer = null

        comebackTimer?.cancel()
        comebackTimer = null
    }

    private fun sendUpdateRequestToCamera() {
        Log.d(TAG, "Start firmware update process")

        // The camera's stream is stopped before the firmware request is sent.
        App.instance?.streamManager?.stopStreamFor(camera)

        cameraUpdateActivityScope.launch {
            async {
                CameraApi.updateFirmware(camera, firmwareVersion, NabtoRequestType.NORMAL, success@{ response ->
                    Log.d(TAG, "Success: $response")
                    // Once the timeout has fired, a late answer changes nothing on screen.
                    if (updateTimedOut) return@success

                    when (response.status) {
                        FirmwareUpdateStatus.Unstarted,
                        FirmwareUpdateStatus.Downloading,
                        FirmwareUpdateStatus.Checking,
                        FirmwareUpdateStatus.Applying -> {
                            // The camera accepted the request and is still working, so status
                            // polling starts.
                            startUpdateTimer()
                        }
                        FirmwareUpdateStatus.Rebooting -> {
                            // The camera is already rebooting, so polling is skipped and the
                            // comeback phase starts.
                            startComebackTimer()
                        }
                        FirmwareUpdateStatus.DownloadFailed,
                        FirmwareUpdateStatus.CheckingFailed,
                        FirmwareUpdateStatus.ApplyingFailed -> {
                            // The timers are stopped and back is unblocked off the main thread;
                            // only the dialog waits for executeBlock.
                            invalidateAllTimers()
                            blockBackButton = false
                            executeBlock {
                                showUpdateFailedDialog(response.status.name)
                                App.instance?.cameraManager?.restartCameraTimers()
                            }
                        }
                        else -> {
                            // We should not be able to land here.
                            return@success
                        }
                    }
                }, failure@{ errorResponse ->
                    Log.d(TAG, "Failure: $errorResponse")
                    if (updateTimedOut) return@failure

                    // Only the device errors NP_E_SYSTEM_ERROR and NP_E_OUT_OF_RESOURCES end the
                    // update. Any other failure, including a null error, starts polling as if the
                    // request had gone through.
                    if (errorResponse?.errorType() == NabtoRequestErrorType.DeviceError && (errorResponse.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_SYSTEM_ERROR.name || errorResponse.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_OUT_OF_RESOURCES.name)) {
                        invalidateAllTimers()
                        blockBackButton = false

                        executeBlock {
                            showUpdateFailedDialog(errorResponse.errorMessage())
                            App.instance?.cameraManager?.restartCameraTimers()
                        }
                    } else {
                        startUpdateTimer()
                    }
                })
            }
        }
    }

    /**
     * Check if the camera is updated.
     * Keep sending until a successful response is sent or an unrecoverable error.
     */
    private fun checkIfCameraIsUpdated() {
        Log.d(TAG, "Try sending getFirmwareUpdateStatus request")
        // A tick arriving while the previous status request is open returns here; the flag is
        // cleared in the callbacks.
        if (isPerformingRequest) {
            Log.d(TAG, "Request already performing")
            return
        } else {
            isPerformingRequest = true
        }

        Log.d(TAG, "Start sending getFirmwareUpdateStatus request")
        CameraApi.getFirmwareUpdateStatus(camera, NabtoRequestType.NORMAL, success@{ response ->
            Log.d(TAG, "Success: $response")
            if (updateTimedOut) {
                isPerformingRequest = false
                return@success
            }
            when (response.status) {
                FirmwareUpdateStatus.Unstarted,
                FirmwareUpdateStatus.Downloading,
                FirmwareUpdateStatus.Checking,
                FirmwareUpdateStatus.Applying -> {
                    // Still in progress: nothing changes and the update timer keeps polling.
                    Log.d(TAG, "Update currently in status $response")
                }
                FirmwareUpdateStatus.Rebooting -> {
                    // Only the update timer stops; the timeout keeps running while the comeback
                    // phase takes over.
                    updateTimer?.cancel()
                    startComebackTimer()
                }
                FirmwareUpdateStatus.DownloadFailed,
                FirmwareUpdateStatus.CheckingFailed,
                FirmwareUpdateStatus.ApplyingFailed -> {
                    invalidateAllTimers()
                    blockBackButton = false

                    executeBlock {
                        showUpdateFailedDialog(response.status.name)
                        App.instance?.cameraManager?.restartCameraTimers()
                    }
                }
                else -> {
                    // We should not be able to land here.
                }
            }

            isPerformingRequest = false
        }, failure@{ errorResponse ->
            Log.d(TAG, "Failure: $errorResponse")
            // Cleared before the timed-out check, so the flag never stays set after a late
            // failure.
            isPerformingRequest = false
            if (updateTimedOut) return@failure

            // An unknown microserver or a connect timeout is read as the camera going offline to
            // reboot, so the comeback phase starts. Other errors are ignored and the next tick
            // retries.
            if (errorResponse?.errorCode() == NabtoRequestErrorCode.MICROSERVER_NOT_KNOWN || errorResponse?.errorCode() == NabtoRequestErrorCode.CONNECT_TIMEOUT) {
                updateTimer?.cancel()
                startComebackTimer()
            }
        })
    }

    private fun checkIfCameraIsOnlineAndUpdated() {
        Log.d(TAG, "Try sending staticSync request")
        if (isPerformingRequest) {
            Log.d(TAG, "Request already performing")
            return
        } else {
            isPerformingRequest = true
        }

        Log.d(TAG, "Start sending staticSync request")
        // staticSync gets a separate Camera built from only the nabtoId and password, so camera
        // itself is not the object handed to it and still holds the pre-update firmwareVersion for
        // the comparison below.
        val compairCamera = Camera(camera.nabtoId)
        compairCamera.usedPassword = camera.usedPassword

        CameraApi.staticSync(compairCamera, NabtoRequestType.NORMAL, success@{ updatedCamera ->
            if (updateTimedOut) {
                isPerformingRequest = false
                return@success
            }
            val latestFirmwareVersion = updatedCamera.firmwareVersion

            // Success is judged by comparing against camera.firmwareVersion, the value held before
            // the update. Only a higher version counts as updated; an equal or lower version
            // reported after the reboot leads to the failed dialog.
            if (StringUtils.compareVersions(latestFirmwareVersion, camera.firmwareVersion) > 0) {
                Log.d(TAG, "Successfully updated camera firmware")

                // The stored camera is marked connecting, takes the new version and no longer
                // offers an update.
                camera.status = CameraStatus.CONNECTING
                camera.firmwareVersion = updatedCamera.firmwareVersion
                camera.firmwareUpdateAvailable = false

                invalidateAllTimers()
                blockBackButton = false

                executeBlock {
                    showUpdateSuccessDialog()
                    App.instance?.cameraManager?.restartCameraTimers()
                }
            } else {
                Log.d(TAG, "Camera firmware was not updated")

                invalidateAllTimers()
                blockBackButton = false

                executeBlock {
                    showUpdateFailedDialog(getString(R.string.camera_update_not_successful_title))
                    App.instance?.cameraManager?.restartCameraTimers()
                }
            }

            // Both branches end the process, so the comeback timer is already cancelled when the
            // flag is cleared.
            isPerformingRequest = false
        }, failure@{ errorResponse: NabtoRequestError? ->
            isPerformingRequest = false
            if (updateTimedOut) return@failure

            // Only a NabtoError with QUERY_MODEL_NO_SUCH_REQUEST resets the session. The comeback
            // timer keeps running, so the next 10 s tick retries on the new session.
            if (errorResponse?.errorType() == NabtoRequestErrorType.NabtoError && errorResponse.errorCode() == NabtoRequestErrorCode.QUERY_MODEL_NO_SUCH_REQUEST) {
                Log.d(TAG, "Close nabto session")

                App.instance?.cameraManager?.closeAllNabtoTunnels()
                App.instance?.nabtoManager?.closeSession()

                Log.d(TAG, "Start new Nabto session")
                // Here the session is reopened at once, unlike the 30 s delay in
                // startComebackTimer.
                App.instance?.nabtoManager?.openNewSession(applicationContext)
            }
        })
    }

    // region ButtonListener
    override fun yesButtonTapped(identifier: Int) {
        // Every dialog's yes button leaves the screen the same way, whatever its identifier.
        onBackPressed()
    }

    override fun cancelButtonTapped(identifier: Int) {
        TODO("not implemented")
    }
    // endregion

    val TAG = "CameraUpdateActivity"
}
