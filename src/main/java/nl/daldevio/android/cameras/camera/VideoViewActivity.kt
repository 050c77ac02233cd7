/*
 * Reads the camera for the "nabtoId" extra in onCreate and finishes at once if the camera manager
 * has none; every later step works on that camera. Each resume subscribes to status broadcasts and
 * stream events, rebuilds the controls, creates a new audio streamer and reattaches the stream.
 * Each pause undoes all of that, mutes, drops any talk in progress and queues the stream's
 * termination. Camera commands run on videoViewScope, on the IO dispatcher, and post their results
 * back to the main thread. updateCameraView is the one place where a status change reaches the
 * overlay, the privacy button and the stream.
 */
package nl.daldevio.android.cameras.camera

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.fragments.StreamSettingsFragment
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraMoveType
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.nabto.NabtoManager
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.stream.CameraStreamType
import nl.daldevio.android.cameras.stream.StreamStatusListener
import nl.daldevio.android.cameras.twowayaudio.AudioStreamerV2
import nl.daldevio.android.cameras.twowayaudio.AudioStreamerV2Responder

/**
 * Full-screen live view of one camera (extra "nabtoId"): the stream with its status, and the
 * camera's controls: move and zoom, presets (tap to go, hold to store), privacy mode on, stream
 * settings, listening, push-to-talk and manual recording.
 */
class VideoViewActivity :
    CamerasBaseActivity(),
    StreamSettingsFragment.StreamSettingsCallback,
    StreamStatusListener,
    AudioStreamerV2Responder {

    val TAG = "VideoViewActivity"

    /**
     * Null until onCreate finds the camera; every method that needs it returns early while it is
     * null.
     */
    internal var camera: Camera? = null
    internal var nabtoId: String = ""
    internal var usedPassword: String = ""
    internal var nabtoManager: NabtoManager? = null

    /**
     * The container the stream manager attaches this camera's player to; it is also used to check
     * whether a running player is already attached here.
     */
    internal var surfaceLayoutFrame: FrameLayout? = null
    /**
     * Not null exactly while the stream settings are shown: it is set in showStreamSettings and
     * cleared on dismissal or in onSaveInstanceState.
     */
    internal var streamSettingsFragment: StreamSettingsFragment? = null

    // Still picture shown over the stream while it is stopped or not yet playing.
    private var ivSnapshot: ImageView? = null
    /**
     * When set, setScreenshot uses it in preference to both the live frame and the camera's stored
     * snapshot.
     */
    internal var screenshot: Bitmap? = null
    /**
     * While true, updateCameraView neither attaches the stream nor hides the snapshot, and
     * streamingHasStarted leaves the still picture in place.
     */
    internal var turnedPrivacyModeOn = false

    private var statusOverlayView: StatusOverlayView? = null

    // Presets: holding a button counts down and stores the position; letting go earlier goes there.
    private var presetInfo: View? = null
    internal var ivInfo: ImageView? = null
    private var tvPresetInfo: TextView? = null
    /**
     * True from the release of a preset button until the next press; PresetCountDownTimer gets
     * this activity and can read it.
     */
    internal var isCancelled = false
    private var presetCountDownTimer: PresetCountDownTimer? = null
    /**
     * A single shared Runnable, so a new press can remove a pending hide with removeCallbacks
     * before it runs.
     */
    private val hidePresetInfo = Runnable { presetInfo?.visibility = View.GONE }

    private var ptzControls: View? = null
    private var zoomControls: View? = null
    private var presetControls: View? = null
    private var ivPrivacy: ImageView? = null
    private var ivSound: ImageView? = null
    private var ivTalk: ImageView? = null
    private var ivRecord: ImageView? = null

    /**
     * Whether the user has switched listening on; streamingHasStarted also reads it to unmute a
     * newly started player.
     */
    private var isAudioOn = false
    private var isRecording = false
    private var audioStreamer: AudioStreamerV2? = null
    /**
     * isTalking is true while a message is being recorded; isSendingAudio is true from the release
     * until the streamer reports it has finished sending.
     */
    private var isTalking = false
    private var isSendingAudio = false

    // The stop of a move waits for its start, so the camera never receives them out of order.
    private var moveJob: Job? = null

    /**
     * Cancelling this job in onDestroy cancels every coroutine launched on videoViewScope.
     */
    private val videoViewJob: CompletableJob = Job()
    private val videoViewScope = CoroutineScope(Dispatchers.IO + videoViewJob)

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts. The result is only logged, so after granting the user has to press talk
     * again.
     */
    private val recordAudioPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        Log.d(TAG, "Record audio permission granted = $isGranted")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_view)

        // The id is also used to filter status broadcasts and to find this camera's running
        // player.
        nabtoId = intent.getStringExtra("nabtoId") ?: ""
        val camera = App.instance?.cameraManager?.getCameraBy(nabtoId)
        if (camera == null) {
            Log.e(TAG, "No camera for $nabtoId")
            // finish does not end onCreate, so the return is needed. Without it, the rest would
            // run on a null camera; onResume also returns early in this case.
            finish()
            return
        }
        this.camera = camera
        usedPassword = camera.usedPassword
        nabtoManager = App.instance?.nabtoManager

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvName).text = camera.name
        surfaceLayoutFrame = findViewById(R.id.surfaceLayoutFrame)
        ivSnapshot = findViewById(R.id.ivSnapshot)

        val statusContainer: ViewGroup = findViewById(R.id.frameStatus)
        // The overlay is built in code and fills the frameStatus container.
        val overlay = StatusOverlayView(this, 1)
        statusContainer.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        statusOverlayView = overlay

        ptzControls = findViewById(R.id.ptzControls)
        // Each arrow starts its move on press and sends its stop on release; setMoveListener
        // orders the two.
        setMoveListener(findViewById(R.id.ivLeft), { goLeft() }, { goLeftStop() })
        setMoveListener(findViewById(R.id.ivRight), { goRight() }, { goRightStop(this) })
        setMoveListener(findViewById(R.id.ivUp), { goUp() }, { goUpStop() })
        setMoveListener(findViewById(R.id.ivDown), { goDown() }, { goDownStop() })

        zoomControls = findViewById(R.id.zoomControls)
        // Zoom uses single taps; each tap launches one request on the IO scope.
        findViewById<ImageView>(R.id.ivZoomIn).setOnClickListener { videoViewScope.launch { zoomIn(this@VideoViewActivity) } }
        findViewById<ImageView>(R.id.ivZoomOut).setOnClickListener { videoViewScope.launch { zoomOut(this@VideoViewActivity) } }

        presetControls = findViewById(R.id.presetControls)
        presetInfo = findViewById(R.id.presetInfo)
        ivInfo = findViewById(R.id.ivInfo)
        tvPresetInfo = findViewById(R.id.tvPresetInfo)
        // Presets 1 to 4: a short press goes to the stored position, and holding the button runs
        // the countdown that stores it.
        setPresetListener(findViewById(R.id.tvPreset1), 1)
        setPresetListener(findViewById(R.id.tvPreset2), 2)
        setPresetListener(findViewById(R.id.tvPreset3), 3)
        setPresetListener(findViewById(R.id.tvPreset4), 4)

        findViewById<ImageView>(R.id.ivSettings).setOnClickListener { showStreamSettings() }

        ivPrivacy = findViewById(R.id.ivPrivacy)
        ivPrivacy?.setOnClickListener { enablePrivacyMode() }

        ivSound = findViewById(R.id.ivSound)
        ivSound?.setOnClickListener { toggleSound() }

        ivTalk = findViewById(R.id.ivTalk)
        // Returning true consumes ACTION_DOWN. Without that the view would not receive the later
        // UP or CANCEL, and talking would never stop.
        ivTalk?.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startTalking()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopTalking()
            }
            true
        }

        ivRecord = findViewById(R.id.ivRecord)
        ivRecord?.setOnClickListener { toggleRecording() }

        // Until the stream plays, the camera's last snapshot is shown.
        setScreenshot()
        showSnapshot()
    }

    override fun onResume() {
        super.onResume()
        val camera = camera ?: return

        // Both broadcasts go to the same receiver, which filters them by nabtoId.
        App.instance?.cameraManager?.getBroadcaster()?.startObserving("CAMERA_STATUS_CHANGED", statusBroadcastReceiver)
        App.instance?.cameraManager?.getBroadcaster()?.startObserving("CAMERA_NETWORK_REQUEST_COMPLETED", statusBroadcastReceiver)
        App.instance?.streamManager?.addListener(this)

        // setUpControls hides the record button, and checkContinuousRecording shows it again when
        // it applies, so the two calls must run in this order.
        setUpControls(camera)
        checkContinuousRecording(camera)
        // A new streamer on every resume, because onPause releases the old one and sets the field
        // to null.
        audioStreamer = AudioStreamerV2("127.0.0.1", camera, this, this)
        updateCameraView()
    }

    override fun onPause() {
        super.onPause()
        App.instance?.cameraManager?.getBroadcaster()?.stopObserving(statusBroadcastReceiver)
        App.instance?.streamManager?.removeListener(this)

        // Listening is switched off and its button reset, so toggleSound starts from off when the
        // user comes back.
        camera?.let { camera ->
            if (isAudioOn) {
                App.instance?.streamManager?.toggleAudio(false, camera)
                isAudioOn = false
                ivSound?.isSelected = false
            }
        }
        presetCountDownTimer?.cancel()
        // Any talk in progress is dropped: both flags are reset and the streamer is released,
        // whatever it was doing.
        isTalking = false
        isSendingAudio = false
        ivTalk?.isSelected = false
        audioStreamer?.release()
        audioStreamer = null

        // Ending the stream is queued with the stream manager rather than done here.
        App.instance?.streamManager?.queueStreamTermination()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The stream settings take their camera in the constructor, so they cannot be restored;
        // they are closed instead.
        streamSettingsFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        // Cleared so a later showStreamSettings can open a new fragment.
        streamSettingsFragment = null
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoViewJob.cancel()
    }

    override fun onBackPressed() {
        // Back first closes the stream settings when they are shown.
        val fragment = streamSettingsFragment
        if (fragment != null) {
            // The settings are closed through the fragment's own dismissDialog, since
            // showStreamSettings adds them without a back stack entry and the default back would
            // leave the activity.
            fragment.dismissDialog()
        } else {
            super.onBackPressed()
        }
    }

    private val statusBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Status broadcasts come for every camera. A missing intent or extra compares as null,
            // never equals nabtoId, and is ignored.
            if (intent?.getStringExtra("nabtoId") == nabtoId) {
                updateCameraView()
            }
        }
    }

    /**
     * Shows the camera's status over the stream and (re)attaches the stream; StreamManager itself
     * skips statuses without a stream and streams that already play here.
     */
    private fun updateCameraView() {
        val camera = camera ?: return
        statusOverlayView?.updateCamera(camera, 1)
        // The overlay covers the stream for every status except ONLINE.
        statusOverlayView?.visibility = if (camera.status == CameraStatus.ONLINE) View.INVISIBLE else View.VISIBLE
        // Shown only for privacy-capable cameras that are not already in PRIVACY and were not
        // switched to privacy from this screen.
        ivPrivacy?.visibility = if (camera.isPrivacyCamera && !turnedPrivacyModeOn && camera.status != CameraStatus.PRIVACY) View.VISIBLE else View.GONE

        // Once privacy mode is switched on here the stream stays off.
        if (!turnedPrivacyModeOn) {
            surfaceLayoutFrame?.let { App.instance?.streamManager?.addCameraStream(camera, it) }
            // A player that already plays (the home screen's, reused) announces no start again.
            val player = App.instance?.streamManager?.streamsRunningForCameras?.get(nabtoId)
            // Both checks are needed: the player must be playing and attached to this screen's
            // frame before the still picture is removed.
            if (player?.mediaPlayer?.isCurrentlyPlaying == true && surfaceLayoutFrame?.let { player.isAttachedToView(it) } == true) hideSnapshot()
        }
    }

    private fun setUpControls(camera: Camera) {
        // Moving, and with it the presets, is offered only to cameras whose moveType is startStop.
        val movable = camera.moveType == CameraMoveType.startStop
        ptzControls?.visibility = if (movable) View.VISIBLE else View.GONE
        presetControls?.visibility = if (movable) View.VISIBLE else View.GONE
        zoomControls?.visibility = if (camera.zoomCapable) View.VISIBLE else View.GONE
        // Listening and push-to-talk both depend on whether the camera supports audio streaming.
        val audio = if (camera.supportAudioStreaming()) View.VISIBLE else View.GONE
        ivSound?.visibility = audio
        ivTalk?.visibility = audio
        // Shown once the camera has said whether it records continuously.
        ivRecord?.visibility = View.GONE
    }

    //region Snapshot
    /**
     * The current frame of the stream, or null when no stream plays here.
     */
    internal fun loadBitmapFromView(): Bitmap? {
        // TextureView.bitmap returns a new bitmap of the frame shown now; the result is null when
        // no player runs for this id or it has no texture view.
        return App.instance?.streamManager?.streamsRunningForCameras?.get(nabtoId)?.textureView?.bitmap
    }

    /**
     * Puts the screenshot in the still view; without one, the current frame or the camera's last
     * snapshot.
     */
    internal fun setScreenshot() {
        ivSnapshot?.setImageBitmap(screenshot ?: loadBitmapFromView() ?: camera?.snapshot)
    }

    internal fun showSnapshot() {
        ivSnapshot?.visibility = View.VISIBLE
    }

    private fun hideSnapshot() {
        ivSnapshot?.visibility = View.GONE
    }
    //endregion

    //region Move, zoom and presets
    private fun setMoveListener(view: View?, move: suspend () -> Unit, stop: suspend () -> Unit) {
        view?.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // The job of the latest press is kept so the matching release can wait for it.
                MotionEvent.ACTION_DOWN -> moveJob = videoViewScope.launch { move() }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The release captures the job of the latest press and waits for it before
                    // sending the stop, so a stop sent before the move request returns still
                    // reaches the camera after the move. A job that has already completed lets the
                    // stop run at once, and so does a null one.
                    val started = moveJob
                    videoViewScope.launch {
                        started?.join()
                        stop()
                    }
                }
            }
            // Consuming DOWN is what makes the UP or CANCEL that sends the stop arrive here.
            true
        }
    }

    private fun setPresetListener(view: View?, position: Int) {
        view?.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startPresetCountDown(position)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Releasing only marks the countdown cancelled and schedules the info panel to
                    // hide 2000 ms later; a new press removes that pending hide first.
                    isCancelled = true
                    presetInfo?.postDelayed(hidePresetInfo, 2000)
                }
            }
            true
        }
    }

    private fun startPresetCountDown(position: Int) {
        // The old countdown is cancelled before isCancelled is reset. Otherwise a timer still
        // running from an earlier press would see the fresh false flag.
        presetCountDownTimer?.cancel()
        presetInfo?.removeCallbacks(hidePresetInfo)
        isCancelled = false
        ivInfo?.setImageResource(R.drawable.ic_info)
        presetInfo?.visibility = View.VISIBLE
        val timer = PresetCountDownTimer(3000, 500, this, position, tvPresetInfo)
        presetCountDownTimer = timer
        timer.start()
    }

    /**
     * Whole seconds left, rounded up: 2100 ms shows as "3".
     */
    internal fun timeString(millisUntilFinished: Long): String {
        // (ms + 999) / 1000 rounds up: 0 ms gives "0", 1000 ms gives "1" and 1001 ms gives "2".
        return ((millisUntilFinished + 999) / 1000).toString()
    }
    //endregion

    //region Stream settings
    private fun showStreamSettings() {
        val camera = camera ?: return
        // Only one settings fragment at a time; a second tap while it is shown does nothing.
        if (streamSettingsFragment != null) return
        val fragment = StreamSettingsFragment(camera)
        fragment.updateCallback = this
        // Added over the whole content view without a back stack entry, which is why onBackPressed
        // closes it by hand.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        streamSettingsFragment = fragment
    }

    override fun updateStreamType(cameraStreamType: CameraStreamType) {
        Log.d(TAG, "Stream type changed to $cameraStreamType")
        // The chosen type is only logged here; the package-level updateStreamType does the work
        // with this activity.
        nl.daldevio.android.cameras.camera.updateStreamType(this)
    }

    override fun onStreamSettingsDismissed() {
        streamSettingsFragment = null
    }
    //endregion

    //region Privacy mode
    private fun enablePrivacyMode() {
        val camera = camera ?: return
        videoViewScope.launch {
            // Both callbacks post their work to the main thread, where views may be touched. On
            // success, the package-level enablePrivacyModeBlock runs first and then the privacy
            // button is hidden.
            CameraApi.togglePrivacyMode(camera, true, NabtoRequestType.NORMAL, {
                GlobalScope.launch(Dispatchers.Main) {
                    enablePrivacyModeBlock(camera)
                    ivPrivacy?.visibility = View.GONE
                }
            }, { error ->
                GlobalScope.launch(Dispatchers.Main) {
                    showErrorDialog(error)
                }
            })
        }
    }
    //endregion

    //region Audio
    private fun toggleSound() {
        val camera = camera ?: return
        // The flag flips first and the stream manager follows it. The same flag tells
        // streamingHasStarted to unmute a new player.
        isAudioOn = !isAudioOn
        App.instance?.streamManager?.toggleAudio(isAudioOn, camera)
        ivSound?.isSelected = isAudioOn
    }

    private fun startTalking() {
        // Without the permission, the press only requests it. The following UP still calls
        // stopTalking, which returns because isTalking is still false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            recordAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        // One message at a time: a new one starts after the last one has been sent.
        if (isTalking || isSendingAudio) return
        // Null between onPause and the next onResume, so a press in that window does nothing.
        val streamer = audioStreamer ?: return
        isTalking = true
        ivTalk?.isSelected = true
        streamer.startStreaming()
    }

    private fun stopTalking() {
        if (!isTalking) return
        // A release moves the state from talking to sending; hasFinishedSendingData clears it
        // later, together with the button's selection.
        isTalking = false
        isSendingAudio = true
        audioStreamer?.sendRecordingToCamera()
    }

    override fun hasReachedRecordingLimit() {
        // Runs on the UI thread, the same thread as the touch handlers that change these flags. If
        // the user has already let go, isTalking is false and the recording is not sent a second
        // time.
        runOnUiThread {
            // The recording is already stopped; what was recorded is sent.
            if (isTalking) {
                isTalking = false
                isSendingAudio = true
                audioStreamer?.sendRecordingToCamera()
            }
        }
    }

    override fun hasFinishedSendingData() {
        // Only here does the talk button become usable again; until then startTalking returns
        // because isSendingAudio is true.
        runOnUiThread {
            isSendingAudio = false
            ivTalk?.isSelected = false
        }
    }
    //endregion

    //region Recording
    private fun checkContinuousRecording(camera: Camera) {
        videoViewScope.launch {
            // A local that the ContRecordingSetter callback writes; the main-thread post then
            // reads it when it sets the button's visibility.
            var isContRecording = false
            CameraApi.isContRecording(camera, NabtoRequestType.NORMAL, ContRecordingSetter { isContRecording = it }, ContRecordingErrorLogger)
            GlobalScope.launch(Dispatchers.Main) {
                // A camera that records all the time, or has no card to record on, gets no record
                // button.
                ivRecord?.visibility = if (camera.hasSDCard() && !isContRecording) View.VISIBLE else View.GONE
            }
        }
    }

    private fun toggleRecording() {
        val camera = camera ?: return
        videoViewScope.launch {
            // Chooses stop or start from the state the camera last confirmed in these callbacks.
            if (isRecording) {
                CameraApi.stopRecording(camera, NabtoRequestType.NORMAL, {
                    GlobalScope.launch(Dispatchers.Main) {
                        isRecording = false
                        ivRecord?.isSelected = false
                    }
                }, { error ->
                    GlobalScope.launch(Dispatchers.Main) { showErrorDialog(error) }
                })
            } else {
                CameraApi.startRecording(camera, NabtoRequestType.NORMAL, { started ->
                    GlobalScope.launch(Dispatchers.Main) {
                        // The start counts only when the camera answers 1; any other value leaves
                        // the button unselected.
                        isRecording = started == 1
                        ivRecord?.isSelected = isRecording
                    }
                }, { error ->
                    GlobalScope.launch(Dispatchers.Main) { showErrorDialog(error) }
                })
            }
        }
    }
    //endregion

    private fun showErrorDialog(error: NabtoRequestError?) {
        // No dialog once the activity is finishing. commitAllowingStateLoss lets the dialog be
        // added even after the state has been saved.
        if (isFinishing) return
        // An error without a message shows an empty text under the title.
        val dialog = DialogError.newInstance(getString(R.string.add_camera_something_wrong), error?.errorMessage() ?: "", 1)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commitAllowingStateLoss()
    }

    //region StreamStatusListener
    override fun streamingHasStarted(nabtoId: String) {
        Log.d(TAG, "Received streamingHasStarted")
        // Every started stream marks its own camera ONLINE, even another camera's; hiding the
        // snapshot and restoring audio apply only to this screen's camera.
        App.instance?.cameraManager?.updateCameraStatus(nabtoId, CameraStatus.ONLINE)
        if (nabtoId == this.nabtoId && !turnedPrivacyModeOn) {
            hideSnapshot()
            // A new player starts muted.
            camera?.let { camera -> if (isAudioOn) App.instance?.streamManager?.toggleAudio(true, camera) }
        }
    }

    /**
     * Only this screen's camera keeps its stream when streams are ended.
     */
    override fun isActivelyStreaming(camera: Camera): Boolean {
        return camera.nabtoId == nabtoId
    }
    //endregion
}
