/*
 * Runs background syncing for each camera. A java.util.Timer for each camera fires every five
 * seconds and calls either startSyncProcess or keepTunnelsAlive, and each of these launches a
 * coroutine on the shared IO scope. The first sync of a camera is a static sync; once it succeeds,
 * later runs are dynamic syncs. A successful dynamic sync opens the streaming and web tunnels,
 * fetches a snapshot and requests Wi-Fi connection info. jobMap keeps one job per camera and
 * blocks new work while that job is still active. Failed requests go through
 * parseNabtoRequestError, which turns error types and codes into camera statuses through the
 * camera manager.
 */
package nl.daldevio.android.cameras.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestDeviceErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.TunnelType
import nl.daldevio.android.cameras.recordings.DownloadRecordingInterface
import nl.daldevio.android.cameras.util.StringUtils

class Syncer {
    companion object {
        /**
         * Process-wide singleton, created on first access through the lazy Holder object.
         */
        val instance: Syncer by lazy { Holder.INSTANCE }
        /**
         * The property getter already takes the JVM name getInstance, so this function is renamed
         * to avoid a signature clash; Java callers see it as instanceOrCreate().
         */
        @JvmName("instanceOrCreate") fun getInstance(): Syncer = instance
    }

    val TAG = "Syncer"

    /**
     * Read by every timer tick: false means a full sync runs, true means only tunnel keep-alives
     * run.
     */
    private var interruptSyncerTimers = false

    /**
     * One repeating Timer per camera; setSyncerTimer checks this map so the same id never gets a
     * second timer.
     */
    private var timerList: MutableMap<NabtoId, Timer> = mutableMapOf()

    /**
     * Parent of every sync and keep-alive coroutine; it is replaced, together with syncerScope,
     * once it has been cancelled.
     */
    private var syncerJob = Job()
    private var syncerScope = CoroutineScope(Dispatchers.IO + syncerJob)

    /**
     * Latest coroutine launched for each camera; openCameraTunnels overwrites the entry, so the
     * guards below check whichever job was stored last.
     */
    private val jobMap: MutableMap<NabtoId, Job> = mutableMapOf()

    var cameraSyncProgress: MutableMap<NabtoId, SyncerStep?> = mutableMapOf()

    @Synchronized
    fun startSyncProcess(camera: Camera) {
        // Existing work blocks a new launch only while it is still active. A cancelled or
        // completed job falls through and is replaced, and a missing entry starts a new job.
        if (jobMap.containsKey(camera.nabtoId) && jobMap[camera.nabtoId]!!.isCancelled) {
        } else if (jobMap.containsKey(camera.nabtoId) && jobMap[camera.nabtoId]!!.isCompleted) {
        } else {
            if (jobMap.containsKey(camera.nabtoId)) {
                Log.d(TAG, "already have sync job for ${camera.nabtoId}")
                return
            }
        }

        // A cancelled parent Job cannot start children, so a new job and scope are built before
        // launching.
        if (syncerJob.isCancelled) {
            syncerJob = Job()
            syncerScope = CoroutineScope(Dispatchers.IO + syncerJob)
        }

        jobMap[camera.nabtoId] = syncerScope.launch {
            Log.d(TAG, "starting sync job ${camera.nabtoId}")
            // hasPerformedStaticSync is set only after a static sync passes its firmware checks,
            // so until then every tick repeats the static sync.
            if (camera.hasPerformedStaticSync) {
                performDynamicSync(camera)
            } else {
                performStaticSync(camera)
            }
        }
    }

    @Synchronized
    fun keepTunnelsAlive(camera: Camera) {
        if (jobMap.containsKey(camera.nabtoId) && jobMap[camera.nabtoId]!!.isCancelled) {
        } else if (jobMap.containsKey(camera.nabtoId) && jobMap[camera.nabtoId]!!.isCompleted) {
        } else {
            if (jobMap.containsKey(camera.nabtoId)) {
                Log.d(TAG, "Already have a Keep-Alive job for ${camera.nabtoId}")
                return
            }
        }

        if (syncerJob.isCancelled) {
            syncerJob = Job()
            syncerScope = CoroutineScope(Dispatchers.IO + syncerJob)
        }

        jobMap[camera.nabtoId] = syncerScope.launch {
            Log.d(TAG, "Starting Keep-Alive job ${camera.nabtoId}")
            openCameraTunnels(camera)
        }
    }

    /**
     * Success checks firmware against the catalogue and then chains into performDynamicSync.
     * Failure either probes the model name, when the error points to old firmware, or maps the
     * error to a status.
     */
    private fun performStaticSync(camera: Camera) {
        CameraApi.staticSync(
            camera,
            onSuccess = {
                Log.d("${camera.nabtoId}: StaticSync", "$it")
                camera.receivedSystemErrorsSequentially = 0

                val firmwareMetaData = App.instance?.cameraManager?.firmwareVersionForCameraModel(camera.modelName)
                if (firmwareMetaData != null && StringUtils.compareVersions(camera.firmwareVersion, firmwareMetaData.latestVersion) < 0) {
                    camera.firmwareUpdateAvailable = true
                }
                if (firmwareMetaData != null && StringUtils.compareVersions(camera.firmwareVersion, "2.0.15") < 0) {
                    // Firmware older than 2.0.15 is a hard stop: the status becomes
                    // UPDATE_REQUIRED and the static-sync flag stays false, so each later tick
                    // retries the static sync.
                    camera.firmwareUpdateAvailable = true
                    App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.UPDATE_REQUIRED)
                    return@staticSync
                }

                camera.hasPerformedStaticSync = true

                performDynamicSync(it)
            },
            onFailure = { error ->
                Log.d("${camera.nabtoId}: StaticSync", "$error")

                if (isUpdateRequired(camera, error)) {
                    // The static sync failed because the firmware lacks the query, so the model
                    // name is fetched on its own, which makes a firmware catalogue lookup
                    // possible.
                    CameraApi.getModelName(
                        camera,
                        onSuccess = {
                            camera.modelName = it
                            val firmwareMetaData =
                                App.instance?.cameraManager?.firmwareVersionForCameraModel(camera.modelName)
                            if (firmwareMetaData != null && StringUtils.compareVersions(camera.firmwareVersion, firmwareMetaData.latestVersion) < 0) {
                                camera.firmwareUpdateAvailable = true
                                App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.UPDATE_REQUIRED)
                            }
                        },
                        onFailure = {
                            parseNabtoRequestError(camera, it, "GetModelName")
                        })
                } else {
                    // Any other error is mapped to a status; for example, a fourth system error in
                    // a row leads to SYSTEM_ERROR.
                    parseNabtoRequestError(camera, error, "StaticSync")
                }
            })
    }

    /**
     * Returns true, and sets firmwareUpdateAvailable as a side effect, for a device error whose
     * message is NP_E_NO_QUERY_ID or a non-device error with code QUERY_MODEL_NO_SUCH_REQUEST or
     * FILE_NOT_FOUND. A null error or null code gives false.
     */
    internal fun isUpdateRequired(camera: Camera, error: NabtoRequestError?): Boolean {
        val errorCode = error?.errorCode()?.value
        if (error == null || errorCode == null) {
            return false
        }

        if (error!!.errorType() == NabtoRequestErrorType.DeviceError) {
            if (error!!.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_NO_QUERY_ID.name) {
                camera.firmwareUpdateAvailable = true
                return true
            }
        } else {
            when (error.errorCode()) {
                NabtoRequestErrorCode.QUERY_MODEL_NO_SUCH_REQUEST,
                NabtoRequestErrorCode.FILE_NOT_FOUND,
                -> {
                    camera.firmwareUpdateAvailable = true
                    return true
                }
                else -> {}
            }
        }

        return false
    }

    internal fun performDynamicSync(camera: Camera) {
        CameraApi.dynamicSync(
            camera,
            onSuccess = {
                Log.d("${camera.nabtoId}: DynamicSync", "$it")
                camera.receivedSystemErrorsSequentially = 0
                camera.hasPerformedDynamicSync = true
                if (camera.status == CameraStatus.OFFLINE ||
                    camera.status == CameraStatus.NO_STREAM ||
                    camera.status == CameraStatus.SYSTEM_ERROR
                ) {
                    // Earlier failure states are reset to INITIALIZING because the camera has just
                    // answered.
                    camera.status = CameraStatus.INITIALIZING
                }

                camera.checkAndUpdatePrivacyStatus()

                // When camera privacy mode is enabled, skip any further communication with the camera
                if (camera.status != CameraStatus.PRIVACY) {
                    // CONNECTING is left unchanged by the reset above, so it is moved to
                    // INITIALIZING through the camera manager.
                    if (camera.status == CameraStatus.CONNECTING) {
                        App.instance?.cameraManager?.updateCameraStatus(it, CameraStatus.INITIALIZING)
                    }

                    // Tunnels and the snapshot are handled only when the status is not PRIVACY,
                    // which is worked out by checkAndUpdatePrivacyStatus just above.
                    openCameraTunnels(camera)

                    updateSnapShotBitmap(camera)
                }

                if (!camera.isPrivacyModeEnabled) {
                    // This check uses isPrivacyModeEnabled rather than the status, so it is
                    // separate from the PRIVACY check above.
                    performConnectionInfoRequest(camera)
                }
            },
            onFailure = {
                Log.d("${camera.nabtoId}: DynamicSync", "$it")
                parseNabtoRequestError(camera, it, "DynamicSync")
            },
        )
    }

    @Synchronized
    internal fun openCameraTunnels(camera: Camera) {
        // Replaces the camera's jobMap entry. Both tunnel calls run in parallel as async children,
        // and the job stays active for at least another 200 ms after both return.
        jobMap[camera.nabtoId] = syncerScope.launch {
            val streamJob = async { openStreamTunnel(camera) }
            val webJob = async { openWebTunnel(camera) }
            streamJob.await()
            webJob.await()
            delay(200)
        }
    }

    /**
     * With no tunnel yet, a STREAMING tunnel is opened; success sets BUFFERING and broadcasts
     * CAMERA_STREAM_TUNNEL_OPENED, and failure sets INITIALIZING_FAILED.
     */
    internal fun openStreamTunnel(camera: Camera) {
        if (camera.streamTunnel == null) {
            Log.d(TAG, "${camera.nabtoId} -> Setting up new stream tunnel")
            App.instance?.tunnelManager?.openTunnelType(
                TunnelType.STREAMING,
                camera,
                onSuccess = {
                    App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.BUFFERING)

                    val intent = Intent("CAMERA_STREAM_TUNNEL_OPENED")
                    intent.putExtra("nabtoId", camera.nabtoId)
                    App.instance?.cameraManager?.getBroadcaster()?.broadcastMessage(intent)
                },
                onFailure = {
                    App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.INITIALIZING_FAILED)
                },
            )
        } else {
            val streamingTunnel = camera.cameraTunnelForStreaming
            // Missing tunnel info counts as timestamp 0, so the keep-alive below always fires in
            // that case.
            val lastUpdatedAtTime = streamingTunnel?.lastUpdatedAt ?: 0L
            // Keep-alive call once the tunnel has not been refreshed for five minutes
            if (System.currentTimeMillis() - lastUpdatedAtTime > 300000) {
                Log.d(TAG, "${camera.nabtoId} -> Keep-Alive call for stream tunnel")
                // The timestamp is moved forward before openPort, whatever its result, so the next
                // keep-alive waits another five minutes.
                streamingTunnel?.lastUpdatedAt = System.currentTimeMillis()
                App.instance?.tunnelManager?.openPort(
                    camera,
                    camera.streamURLPort,
                    onSuccess = {
                    },
                    onFailure = {
                    },
                )
            }
        }
    }

    /**
     * Same scheme as openStreamTunnel for the WEBBING tunnel, except that failure changes no
     * status and the keep-alive reopens snapshotURLPort.
     */
    internal fun openWebTunnel(camera: Camera) {
        if (camera.webTunnel == null) {
            Log.d(TAG, "${camera.nabtoId} -> Setting up new web tunnel")
            App.instance?.tunnelManager?.openTunnelType(
                TunnelType.WEBBING,
                camera,
                onSuccess = {
                    val intent = Intent("CAMERA_WEB_TUNNEL_OPENED")
                    intent.putExtra("nabtoId", camera.nabtoId)
                    App.instance?.cameraManager?.getBroadcaster()?.broadcastMessage(intent)
                },
                onFailure = {
                },
            )
        } else {
            val webbingTunnel = camera.cameraTunnelForWebbing
            val lastUpdatedAtTime = webbingTunnel?.lastUpdatedAt ?: 0L
            // Keep-alive call once the tunnel has not been refreshed for five minutes
            if (System.currentTimeMillis() - lastUpdatedAtTime > 300000) {
                Log.d(TAG, "${camera.nabtoId} -> Keep-Alive call for web tunnel")
                // Set before the request, like the stream tunnel, so a failed openPort still
                // delays the next keep-alive by five minutes.
                webbingTunnel?.lastUpdatedAt = System.currentTimeMillis()
                App.instance?.tunnelManager?.openPort(
                    camera,
                    camera.snapshotURLPort,
                    onSuccess = {
                    },
                    onFailure = {
                    },
                )
            }
        }
    }

    /**
     * A success resets the system-error streak and broadcasts CAMERA_NETWORK_REQUEST_COMPLETED
     * with the camera's nabtoId.
     */
    internal fun performConnectionInfoRequest(camera: Camera) {
        CameraApi.getCurrentWifiConnectionInfo(
            camera,
            onSuccess = {
                Log.d("${camera.nabtoId}: currentConnectionInfo", "$it")
                camera.receivedSystemErrorsSequentially = 0
                val intent = Intent("CAMERA_NETWORK_REQUEST_COMPLETED")
                intent.putExtra("nabtoId", camera.nabtoId)
                App.instance?.cameraManager?.getBroadcaster()?.broadcastMessage(intent)
            },
            onFailure = {
                Log.d("${camera.nabtoId}: currentConnectionInfo", "$it")
                parseNabtoRequestError(camera, it, "currentConnectionInfo")
            },
        )
    }

    internal fun updateSnapShotBitmap(camera: Camera) {
        if (!App.instance!!.interruptSnapshotDownload) {
            // Adding a fresh SupervisorJob replaces the Job element of syncerScope's context, so
            // this coroutine is not a child of syncerJob.
            val snapScope = CoroutineScope(syncerScope.coroutineContext + SupervisorJob())
            val dri = DownloadRecordingInterface.create(camera = camera)
            // dri.handler is passed as a context element of the launch, so exceptions other than
            // the IOException caught below are handled there.
            snapScope.launch(dri.handler) {
                try {
                    dri.isSnapshot = true
                    val localWebPort = camera.localWebPort
                    if (localWebPort != null) {
                        var snapshotUrl =
                            camera.snapshotURLProtocol + "127.0.0.1:" + localWebPort + camera.snapshotURLQuery
                        Log.d(TAG, "Fetching snapshot url $snapshotUrl")
                        // dri.start returns a file path, which decodeFile reads below; a null or
                        // empty path means no snapshot is stored.
                        var inputSnapShot = dri.start(snapshotUrl)
                        if (inputSnapShot != null && inputSnapShot.isNotEmpty()) {
                            // ARGB_4444 is only a preferred config, so the decoder may still pick
                            // a different one.
                            val options =
                                BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_4444 }
                            val bitmap = BitmapFactory.decodeFile(inputSnapShot, options)
                            if (bitmap != null) {
                                // The camera's current snapshot is replaced only when decoding
                                // gives a bitmap.
                                camera.snapshotBitmap = bitmap
                            } else {
                                Log.d(TAG, "error, loaded snapshot null ${camera.nabtoId}")
                            }
                        } else {
                            Log.d(TAG, "error, snapshot location null")
                        }
                    } else {
                        Log.w(TAG, "error, snapshot: web port is not available yet")
                    }
                } catch (e: IOException) {
                    Log.d(TAG, "error:" + e.message)
                }
            }
        } else {
            Log.d(TAG, "downloading snapshots interrupted")
        }
    }

    /**
     * Maps a failed request to a status. Device errors are matched by message name and all other
     * errors by code; unmatched errors, and errors with a null code, change nothing.
     */
    internal fun parseNabtoRequestError(
        camera: Camera,
        error: NabtoRequestError?,
        forRequest: String,
    ) {
        val errorCode = error?.errorCode()?.value
        if (error == null || errorCode == null) {
            return
        }

        Log.d("${camera.nabtoId}: $forRequest", "Received error: ${error.errorType()}: ${error.errorCode()}: ${error.errorMessage()}")

        if (error.errorType() == NabtoRequestErrorType.DeviceError) {
            when (error.errorMessage()) {
                NabtoRequestDeviceErrorCode.NP_E_NO_ACCESS.name -> {
                    App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.NO_ACCESS)
                }
                NabtoRequestDeviceErrorCode.NP_E_NO_QUERY_ID.name -> {
                    App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.UPDATE_REQUIRED)
                }
                NabtoRequestDeviceErrorCode.NP_E_SYSTEM_ERROR.name -> {
                    // The counter is reset to 0 by each successful static, dynamic or
                    // connection-info request. Example: a streak of 3 becomes 4, which is over 3,
                    // so the status becomes SYSTEM_ERROR.
                    camera.receivedSystemErrorsSequentially++
                    if (camera.receivedSystemErrorsSequentially > 3) {
                        App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.SYSTEM_ERROR)
                    }
                }
            }
        } else {
            when (error.errorCode()) {
                NabtoRequestErrorCode.QUERY_MODEL_NO_SUCH_REQUEST,
                NabtoRequestErrorCode.FILE_NOT_FOUND,
                -> {
                    App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.UPDATE_REQUIRED)
                }

                NabtoRequestErrorCode.MICROSERVER_NOT_KNOWN -> {
                    // The camera manager handles the move to offline itself instead of it being
                    // set directly here.
                    App.instance?.cameraManager?.changeStatusToOffline(camera)
                }
                // A failed local connection only logs; the next timer tick retries.
                NabtoRequestErrorCode.LOCAL_MICRO_CONNECT_FAILED -> {
                    Log.d("${camera.nabtoId}: $forRequest", "Received error: ${error.errorCode()}: ${error.errorMessage()}")
                }
                else -> {}
            }
        }
    }

    /**
     * The first tick runs at once and then every 5000 ms on the Timer's own thread. Work goes
     * through the synchronized launch methods, which keep a single active job per camera.
     */
    fun setSyncerTimer(camera: Camera) {
        if (timerList[camera.nabtoId] == null) {
            val timer = Timer()
            timer.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        if (!interruptSyncerTimers) {
                            startSyncProcess(camera)
                        } else {
                            // Keep-alive mode only refreshes tunnels; no static or dynamic sync
                            // runs while the flag is set.
                            keepTunnelsAlive(camera)
                        }
                    }
                },
                0L,
                5000L,
            )

            timerList[camera.nabtoId] = timer
        }
    }

    fun shouldInterruptSyncerTimer(doInterrupt: Boolean) {
        // The change takes effect at each timer's next tick; jobs that are already running are not
        // affected.
        interruptSyncerTimers = doInterrupt
    }

    val interruptSyncerTimer: Boolean get() {
        return interruptSyncerTimers
    }

    /**
     * Stops only the repeating ticks; coroutines already stored in jobMap keep running.
     */
    fun cancelAllTimers() {
        timerList.forEach {
            it.value.cancel()
        }
        timerList.clear()
    }

    fun cancelTimer(nabtoId: NabtoId) {
        // An unknown id is ignored because the lookup is null-safe and removing a missing key does
        // nothing.
        timerList[nabtoId]?.cancel()
        timerList.remove(nabtoId)
    }

    // NESTED STUFF

    enum class SyncerStep {
        StaticSync,
        DynamicSync,
        GetWifiConnectionInfo,
    }

    private object Holder { val INSTANCE = Syncer() }
}
