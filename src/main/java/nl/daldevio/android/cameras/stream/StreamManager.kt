/*
 * Manages one video player per camera, keyed by nabto id, and binds it into views. addCameraStream
 * checks the camera status, then either reuses a player whose stream type matches or replaces it
 * through startStream, and addStreamToView attaches the player muted and starts playback. A single
 * registered listener decides which cameras still count as streaming, both for isActivelyStreaming
 * and for the delayed sweep in queueStreamTermination. Players report back through the playback
 * callbacks, which retry refused connections, stop failed or finished streams and update camera
 * status through the app's camera manager. No stream can start until a listener is registered.
 */
package nl.daldevio.android.cameras.stream

import android.os.Handler
import android.util.Log
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus

class StreamManager: MediaPlayer.PlaybackStatusListener {
    /**
     * Single listener slot, so addListener replaces any earlier listener.
     */
    private var listener: StreamStatusListener? = null
    private val TAG = "StreamManager"
    /**
     * Maps a nabto id to its player and view holder; startStream adds at most one entry per id,
     * and the stop paths remove it.
     */
    var streamsRunningForCameras: MutableMap<String, MediaPlayerViewManager> = mutableMapOf()
    /**
     * Counts consecutive refused-connection errors per nabto id, which caps retries at ten.
     */
    private val numberOfErrorsDuringStartup = mutableMapOf<String, Int>()
    private val streamTerminationHandler = Handler()
    /**
     * Holds the termination sweep that is currently posted, so a newer call can cancel it.
     */
    private var runnableItem: Runnable? = null
    /**
     * Compared with the what code of a load error to decide whether a retry is attempted.
     */
    private val CONNECTION_REFUSED = -10000

    fun addListener(listener: StreamStatusListener) {
        Log.d(TAG, "Add listener $listener")
        this.listener = listener
    }

    /**
     * Clears the slot only if the given listener is the current one, so removing a stale listener
     * leaves a newer registration in place.
     */
    fun removeListener(listener: StreamStatusListener) {
        Log.d(TAG, "Remove listener $listener")
        if (this.listener == listener) {
            this.listener = null
        }
    }

    fun isActivelyStreaming(camera: Camera): Boolean {
        // Reports false when no listener is registered.
        return listener?.isActivelyStreaming(camera) ?: false
    }

    fun addCameraStream(camera: Camera, viewGroup: ViewGroup) {

        // A camera in any of these states gets no player, and the call returns before touching the
        // map.
        if (camera.status == CameraStatus.CONNECTING || camera.status == CameraStatus.NO_STREAM || camera.status == CameraStatus.NO_ACCESS ||
            camera.status == CameraStatus.UPDATE_REQUIRED || camera.status == CameraStatus.OFFLINE || camera.status == CameraStatus.PRIVACY) {
            Log.d(TAG, "Preventing addCameraStream call due to status ${camera.status}")
            return
        }

        Log.d(TAG, "Start adding camera stream")

        val desiredStreamType = camera.desiredStreamType

        Log.d("videoStreamType", "add stream to view type = ${desiredStreamType} cameraName = ${camera.name}")

        val currentMediaPlayerViewManager = streamsRunningForCameras[camera.nabtoId]

        if (currentMediaPlayerViewManager != null) {
            // Stream types are compared by identity; on a match the running player is kept and
            // only reattached.
            if (currentMediaPlayerViewManager.mediaPlayer.streamType === desiredStreamType) {
                Log.d(TAG, "Player exists and streamType is the same. Reusing player.")
                addStreamToView(camera, viewGroup)
            } else {
                Log.d(TAG, "StreamType has changed. Restart media player.")
                // The old player leaves the map at once, so startStream below creates the new one.
                streamsRunningForCameras.remove(camera.nabtoId)?.let { it.mediaPlayer.destroy(); it.detachFromParentView() }
                startStream(camera, desiredStreamType) { add ->
                    if (add) this.addStreamToView(camera, viewGroup)
                }
            }
        } else {
            Log.d(TAG, "Creating a new media player")
            startStream(camera, desiredStreamType) { add ->
                if (add) this.addStreamToView(camera, viewGroup)
            }
        }
    }

    /**
     * Does nothing beyond logging when no player exists for the camera.
     */
    private fun addStreamToView(camera: Camera, group: ViewGroup) {
        val currentPlayer = streamsRunningForCameras[camera.nabtoId]
        if (currentPlayer != null) {
            Log.d(TAG, "Start attaching process")
            // Attaching to the same group again is skipped, and playback is resumed only if it has
            // stopped.
            if (currentPlayer.isAttachedToView(group)) {
                Log.d(TAG, "Already attached to player")
                if (!currentPlayer.mediaPlayer.isCurrentlyPlaying) {
                    currentPlayer.mediaPlayer.hasSentReadyToStreamMessage = false
                    Log.d(TAG, "MediaPlayer is not playering yet (or anymore).")
                    currentPlayer.mediaPlayer.play()
                } else {
                    Log.d(TAG, "MediaPlayer is playering already")
                }
            } else {
                currentPlayer.attachToParentView(group)

                currentPlayer.mediaPlayer.hasSentReadyToStreamMessage = false
                // A freshly attached player always starts muted, and sound comes back only through
                // toggleAudio.
                currentPlayer.mediaPlayer.setVolume(0F)

                if (!currentPlayer.mediaPlayer.isCurrentlyPlaying) {
                    Log.d(TAG, "MediaPlayer is not playering yet (or anymore).")
                    currentPlayer.mediaPlayer.play()
                }
            }
        } else {
            Log.d(TAG, "Unable to bind due to player not existing for camera: ${camera.nabtoId}")
        }
    }

    /**
     * Calls completion with false when there is no listener or no tunnel port. It calls completion
     * with true both when it creates a player and when one already runs for this id.
     */
    private fun startStream(camera: Camera, streamType: CameraStreamType, completion: (add: Boolean) -> Unit) {
        Log.d(TAG, "Trying to start a stream for ${camera.name}")

        // The listener is copied to a local so the null check holds for the rest of the method.
        val listener = listener
        if (listener == null) {
            Log.d(TAG, "No listener registered so we won't start")
            completion(false)
            return
        }

        val tunnelPort = camera.localStreamPort
        if (tunnelPort == null) {
            Log.d(TAG, "Stream not started because tunnel not available for ${camera.name}")
            completion(false)
            return
        }

        if (!streamsRunningForCameras.containsKey(camera.nabtoId)) {
            Log.d(TAG, "Creating new MediaPlayer for ${camera.name}")
            // The camera is marked as buffering before its player is built.
            App.instance?.cameraManager?.updateCameraStatus(camera, CameraStatus.BUFFERING)

            val streamUrl = camera.streamUrl(streamType, tunnelPort)

            Log.d(TAG, "Start stream using url $streamUrl for ${camera.name}")
            // This manager becomes the player's playback listener, so the player's errors and
            // completion reach the override methods below.
            val mediaPlayer = MediaPlayer(streamUrl, camera.nabtoId, this)
            mediaPlayer.streamType = streamType
            val mediaPlayerViewManager = MediaPlayerViewManager(mediaPlayer)
            streamsRunningForCameras[camera.nabtoId] = mediaPlayerViewManager
            Log.d(TAG, "Stream started in mode $streamType for ${camera.name}")
        } else {
            Log.d(TAG, "Stream already started for ${camera.name}")
        }
        completion(true)
    }

    fun stopStreamFor(camera: Camera) {
        stopStreamFor(camera.nabtoId)
    }

    private fun stopStreamFor(nabtoId: String) {
        // The stop runs on the main dispatcher, so the entry stays in the map until that coroutine
        // runs, and a lookup right after this call can still find the old player.
        GlobalScope.launch(Dispatchers.Main) {
            val mediaPlayerViewManger = streamsRunningForCameras[nabtoId]
            mediaPlayerViewManger?.also { viewManager ->
                Log.d(TAG, "Destroying media player aggressively")
                viewManager.mediaPlayer.destroy()
                viewManager.detachFromParentView()
                streamsRunningForCameras.remove(nabtoId)
            }
        }
    }

    /**
     * Only unhooks the view; the player is neither destroyed nor removed from the map, so
     * addCameraStream can attach it again.
     */
    fun detachStreamFor(camera: Camera) {
        val mediaPlayerViewManager = streamsRunningForCameras[camera.nabtoId]
        if (mediaPlayerViewManager != null) {
            Log.d(TAG, "Detaching media player from view")
            mediaPlayerViewManager.detachFromParentView()
        }
    }

    /**
     * Debounces stopping: each call cancels the pending sweep and schedules a new one five seconds
     * later, so only the latest sweep runs.
     */
    fun queueStreamTermination() {
        runnableItem?.also {
            streamTerminationHandler.removeCallbacks(it)
            runnableItem = null
        }

        val runnable = Runnable {
            val streamingCameraNabtoIds = streamsRunningForCameras.keys

            // Cameras are looked up by nabto id; streams without a known camera are stopped by id
            for (nabtoId in streamingCameraNabtoIds.toSet()) {
                val streamingCamera = App.instance?.cameraManager?.getCameraBy(nabtoId)
                if (streamingCamera != null) {
                    // Cameras the listener still reports as streaming keep their stream; with no
                    // listener, every known camera is stopped.
                    if (listener?.isActivelyStreaming(streamingCamera) == true) {
                        continue
                    }
                    Log.d(TAG, "Stopping camera stream $nabtoId from a runnable")
                    stopStreamFor(streamingCamera)
                } else {
                    Log.d(TAG, "Stopping camera stream $nabtoId from a runnable")
                    stopStreamFor(nabtoId)
                }
            }
            // The handle is cleared once the sweep has run, so the next call has nothing to
            // cancel.
            this.runnableItem = null
        }
        // The sweep runs on the looper of the thread that created this manager, because the
        // handler was built without an explicit looper.
        streamTerminationHandler.postDelayed(runnable, 5000)
        runnableItem = runnable
    }

    private fun restartStreamFor(camera: Camera) {
        val mediaPlayerViewManager = streamsRunningForCameras[camera.nabtoId]
        // Has no effect when the camera has no player.
        mediaPlayerViewManager?.restartPlayer()
    }

    fun toggleAudio(turnOn: Boolean, camera: Camera) {
        // A camera without audio support, or without a player, is left unchanged.
        if (!camera.supportAudioStreaming()) {
            return
        }

        val mediaPlayerViewManager = streamsRunningForCameras[camera.nabtoId]
        mediaPlayerViewManager?.also {
            if(turnOn) {
                it.mediaPlayer.setVolume(100F)
            } else {
                it.mediaPlayer.setVolume(0F)
            }
        }

    }

    /**
     * For example, the first refused error finds a count of 0, stores 1 and restarts the player
     * after 500 ms. The tenth error finds 9 and stores 10. The eleventh finds 10, so it resets the
     * count, stops the stream and marks the camera NO_STREAM. Any other error code goes straight
     * to that last branch.
     */
    override fun receivedErrorWhileLoadingStream(nabtoId: String, what: Int, extra: Int) {
        Log.d(TAG, "receivedErrorWhileLoadingStream")
        var receivedErrors = numberOfErrorsDuringStartup[nabtoId] ?: 0

        if (what == CONNECTION_REFUSED && receivedErrors < 10) {
            receivedErrors = receivedErrors.inc()
            numberOfErrorsDuringStartup[nabtoId] = receivedErrors

            val camera = App.instance?.cameraManager?.getCameraBy(nabtoId)
            camera?.also { _ ->
                Handler().postDelayed({
                    this.restartStreamFor(camera)
                    App.instance?.cameraManager?.updateCameraStatus(nabtoId, CameraStatus.BUFFERING)
                }, 500L
                )
            }
        } else {
            // Resetting the count gives the camera a fresh set of ten retries the next time its
            // stream starts.
            numberOfErrorsDuringStartup[nabtoId] = 0
            App.instance?.cameraManager?.getCameraBy(nabtoId)?.also { camera ->
                this.stopStreamFor(camera)
            }
            // The status is set even when no camera matches the id.
            App.instance?.cameraManager?.updateCameraStatus(nabtoId, CameraStatus.NO_STREAM)
        }
    }

    override fun willStartPlayingStream(nabtoId: String) {
        Log.d(TAG, "WillStartPlayingStream")
        // Nothing is sent when no listener is registered.
        listener?.streamingHasStarted(nabtoId)
    }

    /**
     * A stream that ends is handled like a failed one: the player is stopped and the camera shows
     * no stream.
     */
    override fun receivedCompletionWhileStreaming(nabtoId: String) {
        Log.d(TAG, "ReceivedCompletionWhileStreaming")
        App.instance?.cameraManager?.getCameraBy(nabtoId)?.also { camera ->
            this.stopStreamFor(camera)
        }
        App.instance?.cameraManager?.updateCameraStatus(nabtoId, CameraStatus.NO_STREAM)
    }
}
