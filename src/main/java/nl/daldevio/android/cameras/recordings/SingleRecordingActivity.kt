/*
 * Plays one camera recording: the camera is looked up from the "nabtoId" extra, recording info is
 * fetched after a one-second delay, and when the view model holds no filename a download is
 * started with this activity receiving the progress and result callbacks. onPostExecute gets the
 * downloaded path, shows the seek bar and share button and passes the path to playVideo, which
 * configures the IjkMediaPlayer and starts a 500 ms loop that mirrors the playback position on the
 * seek bar. The TextureView supplies the player's surface and single taps toggle pause. Dialog
 * buttons come back through yesButtonTapped, where identifier 1 closes the screen and any other
 * identifier deletes the recording.
 */
package nl.daldevio.android.cameras.recordings

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.squareup.picasso.Picasso

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.model.response.camera.DeleteRecordingResponseModel
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.pinchzoom.MyScaleGestures

import tv.danmaku.ijk.media.player.IjkMediaPlayer
import nl.daldevio.android.cameras.nabto.NabtoRequestType

class SingleRecordingActivity : CamerasBaseActivity(),
    DownloadResponse,
    TextureView.SurfaceTextureListener,
    MyScaleGestures.OnSingleTapListener,
    AppDialog.ButtonListener {
    private val TAG = "SingleRecordingActivity"
    /**
     * Scope backed by its own Job on the IO dispatcher; it is used only by yesButtonTapped to run
     * the delete request off the main thread.
     */
    private val singleRecordingActivityJob = Job()
    private val singleRecordingActivityJobScope = CoroutineScope(Dispatchers.IO + singleRecordingActivityJob)
    private lateinit var viewModel: SingleRecordingViewModel
    var camera: Camera? = null
    /**
     * Delegates to the view model, so the cancel calls in onDestroy and onError act on whatever
     * download the view model holds.
     */
    private val download: DownloadRecordingInterface?
        get() = viewModel.download
    private var textureView: TextureView? = null
    var mediaPlayer: IjkMediaPlayer? = null
    private var snapshotUrl = ""
    /**
     * Starts true because playVideo starts playback right away; onSingleTap flips it on each tap.
     */
    private var isPlaying = true
    private var appDialog: AppDialog? = null
    private var progressAnimator: ObjectAnimator? = null
    var progressBar: ProgressBar? = null
    var progressSpinner: ProgressBar? = null
    private var txtDownloading: TextView? = null
    private var snapshotView: ImageView? = null
    /**
     * Set in onPostExecute just before playVideo; until then onSingleTap ignores taps, so there is
     * nothing to pause before a file exists.
     */
    private var isLoaded = false
    private var seekBarRunnable: Runnable? = null
    var seekBarHandler: Handler? = null
    var seekBar: SeekBar? = null
    /**
     * True only while a delete request is in flight; both delete callbacks reset it, and onDestroy
     * reads it before calling finish().
     */
    var isDeleting: Boolean = false
    private var shareButton: ImageButton? = null
    private var deleteButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    private var backButton: ImageButton? = null
    /**
     * Read from the "startDate" extra with default 0 and sent as Int to fetchInfo and
     * deleteRecording; toInt() keeps only the low 32 bits of the Long.
     */
    private var startDate: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_recording)

        viewModel = SingleRecordingViewModel.create(this)

        // A missing extra becomes "", and when no camera matches, the else branch shows an error
        // and onResume finishes the activity.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.instance?.cameraManager?.getCameraBy(nabtoId)
        textureView = findViewById(R.id.textureView)
        pauseButton = findViewById(R.id.pauseButton)
        shareButton = findViewById(R.id.shareButton)
        snapshotView = findViewById(R.id.snapshotView)
        backButton = findViewById(R.id.backButton)
        deleteButton = findViewById(R.id.deleteButton)

        // The player, listeners and fetch are set up only when a camera was found; otherwise
        // mediaPlayer stays null and every later ?. call on it does nothing.
        if (camera != null) {
            // Receiving Bundle data
            startDate = intent.getLongExtra("startDate", 0)
            snapshotUrl = intent.getStringExtra("snapshotUrl") ?: ""

            // The player gets its data source only in playVideo; its surface is attached
            // separately in onSurfaceTextureAvailable.
            mediaPlayer = IjkMediaPlayer()
            textureView?.surfaceTextureListener = this
            val gestures = MyScaleGestures(applicationContext)
            gestures.setTapListener(this)
            textureView?.setOnTouchListener(gestures)
            progressBar = findViewById(R.id.progressBar)
            progressSpinner = findViewById(R.id.progressSpinner)
            seekBar = findViewById(R.id.seekBar)
            txtDownloading = findViewById(R.id.txtDownload)
            // The snapshot acts as a poster with a placeholder image until the player's prepared
            // callback hides the view.
            Picasso
                .with(applicationContext)
                .load(snapshotUrl)
                .placeholder(R.drawable.no_snapshot)
                .into(snapshotView)
            // These controls stay hidden until the download finishes; onPostExecute reveals the
            // seek bar and share button, and the pause button appears only while paused.
            pauseButton?.visibility = View.GONE
            shareButton?.visibility = View.GONE
            seekBar?.visibility = View.GONE
            progressSpinner?.visibility = View.GONE

            backButton?.setOnClickListener {
                onBackPressed()
            }

            deleteButton?.setOnClickListener {
                val title = getString(R.string.recordings_delete_title)
                val subtitle = getString(R.string.recordings_delete_subtitle)
                // Identifier 2 marks the delete confirmation; yesButtonTapped treats any
                // identifier other than 1 as a delete.
                appDialog = DialogTwoButtons.newInstance(title, subtitle, 2)
                (appDialog as DialogTwoButtons).setButtonListener(this)
                // The dialog replaces the root content view and is added to the back stack, so
                // Back pops it off again.
                supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("app_dialog")
                    .replace(android.R.id.content, appDialog!!)
                    .commit()
            }

            seekBar?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // Seeks only when the finger lifts, treating progress as a percent of the
                // duration: progress 40 on a 90000 ms video gives 0.40 × 90000 = 36000 ms.
                override fun onStopTrackingTouch(seekBar: SeekBar) {  mediaPlayer?.duration?.let { videoLengthMillis ->
                    val seekPosition = (seekBar.progress.toDouble() / 100) * videoLengthMillis
                    mediaPlayer?.seekTo(seekPosition.toLong())
                } }
            })

            // Runs on the main thread in lifecycleScope, so it is cancelled with the activity; the
            // fetch starts after a one-second delay.
            lifecycleScope.launch {
                delay(1000)
                try {
                    val fetched = viewModel.fetchInfo(camera!!, startDate.toInt())
                    Log.d(TAG, "onResume: $fetched")
                    // On success a download starts only when the view model has no filename yet;
                    // playVideo stores the filename, so a view model that already holds one starts
                    // no download here.
                    if (fetched) {
                        if(viewModel.recordingFilename == null){
                            downloadVideo()
                        }
                    } else {
                        showErrorDialog("Failed to fetch recording info")
                    }
                } catch (e: Throwable) {
                    Log.d(TAG, "onResume: $e")
                    showErrorDialog("Exceptional error")
                }
            }
        } else {
            Log.e(
                TAG,
                "Asked to present Recording feed for $nabtoId while not having access to a valid camera object"
            )
            // The dialog's button carries identifier 1, so confirming it finishes the activity.
            showErrorDialog("An error occurred while loading Recording.")
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: Resuming")
        // Covers the case where onCreate found no camera: the activity closes on its first resume.
        if (camera == null) { finish() }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: Pausing")
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy: Destroying activity")
        super.onDestroy()
        // While a delete request is running, this skips finish(). The delete callbacks reset
        // isDeleting and navigate on their own.
        run {
            // Teardown order: cancel the download, stop the seek-bar polling, and detach the
            // texture and dialog listeners so late callbacks don't reach this activity, then
            // release the player.
            download?.cancel()
            seekBarRunnable?.let { seekBarHandler?.removeCallbacks(it) }
            textureView?.surfaceTextureListener = null
            appDialog?.setButtonListener(null)

            // Exceptions from stop, reset or release are swallowed, so the rest of the teardown
            // still runs.
            try {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                // With the player null, a seek runnable that still runs reads null for position
                // and duration and does not reschedule itself.
                mediaPlayer = null
            } catch (e: Exception) {
            }
            if (!isDeleting) finish()
        }
    }

    /**
     * A non-null message is appended after " -> "; runOnUiThread lets this be called from the
     * background coroutine in onCreate as well as from the main thread.
     */
    fun showErrorDialog(message: String?=null) {
        var subtitle = getString(R.string.add_camera_something_wrong_des)
        if (message != null) {
            subtitle += " -> $message"
        }
        runOnUiThread {
            appDialog = DialogError.newInstance(
                getString(R.string.add_camera_something_wrong),
                subtitle,
                1
            )
            (appDialog as DialogError).setButtonListener(this)
            supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, appDialog!!)
                .commit()
        }

    }

    /**
     * Runs on the IO dispatcher and hands this activity and the camera to the view model; a
     * failure switches to Main before the fragment transaction.
     */
    private fun downloadVideo() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                viewModel.downloadVideo(this@SingleRecordingActivity, camera!!)
            } catch (e: Throwable) {
                Log.e(TAG, "error: ${e.message}")
                withContext(Dispatchers.Main) {
                appDialog = DialogError.newInstance(
                    getString(R.string.add_camera_something_wrong),
                    getString(R.string.add_camera_something_wrong_des),
                    1
                )
                (appDialog as DialogError).setButtonListener(this@SingleRecordingActivity)
                supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("app_dialog")
                    .replace(android.R.id.content, appDialog!!)
                    .commit()
                }
            }
        }
    }

    private fun playVideo(file: String) {
        // Storing the path in the view model is what onCreate checks to decide whether a download
        // is needed.
        viewModel.recordingFilename = file
        // Player options: the "mediacodec" player option set to 1 and TCP as the RTSP transport.
        mediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        mediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp")

        mediaPlayer?.setVolume(100f, 100f);
        mediaPlayer?.dataSource = file

        // The snapshot stays over the texture until the player reports it is prepared.
        mediaPlayer?.setOnPreparedListener {
            snapshotView?.visibility = View.GONE
        }

        // A playback error shows the "could not play" dialog with identifier 1, so its button
        // closes the screen; the listener returns false.
        mediaPlayer?.setOnErrorListener { _, what, msg ->
            Log.e(TAG, "MediaPlayer error = $what")
            appDialog = DialogError.newInstance(
                getString(R.string.add_camera_something_wrong),
                getString(R.string.recordings_could_not_play),
                1
            )

            (appDialog as DialogError).setButtonListener(this)
            supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, appDialog!!)
                .commit()

            false
        }

        // prepareAsync is followed at once by start, with looping on, so the recording repeats
        // until the activity ends.
        mediaPlayer?.prepareAsync()
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()

        // Each tick converts position to a percent and animates the seek bar to it: 15000 ms of
        // 60000 ms gives 25. The loop reschedules itself every 500 ms while both values are
        // non-null, and the no-argument Handler binds to the main looper because this coroutine
        // runs on Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            seekBarHandler = Handler()
            seekBarRunnable = object : Runnable {
                override fun run() {
                    val current = mediaPlayer?.currentPosition?.toDouble()
                    val total = mediaPlayer?.duration?.toDouble()
                    if (current != null && total != null) {
                        val percentage = current / total * 100
                        runAnimation(seekBar!!, percentage.toInt())
                        seekBarHandler?.postDelayed(this, 500)
                    }
                }
            }
            seekBarHandler?.postDelayed(seekBarRunnable!!, 500)
        }
    }

    /**
     * One animator field is shared by the seek bar and the download bar; cancelling the previous
     * one first means only the latest 100 ms animation runs.
     */
    fun runAnimation(progressBar: ProgressBar, progress: Int) {
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progress)
        progressAnimator?.duration = 100
        progressAnimator?.start()
    }

    override fun onPreExecute() {}
    override fun onProgressUpdate(display: String, progress: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            // The download progress (percent) is scaled by 100 to the bar's maximum of 10000; for
            // example, 3 becomes 300.
            runAnimation(progressBar!!, progress * 100)
            txtDownloading?.text = display
        }
    }

    /**
     * The exact text "Something went wrong" is treated as failure and nothing happens; any other
     * message is taken as the downloaded file's path.
     */
    override fun onPostExecute(message: String) {
        Log.d(TAG, "onPostExecute: $message")
        if (message != "Something went wrong") {
            // Installs a VM policy built with no detections enabled, replacing whatever VM policy
            // was active.
            val policy = StrictMode.VmPolicy.Builder().build()
            StrictMode.setVmPolicy(policy)

            GlobalScope.launch(Dispatchers.Main) {
                progressBar?.visibility = View.INVISIBLE
                txtDownloading?.visibility = View.INVISIBLE
                seekBar?.visibility = View.VISIBLE
                shareButton?.visibility = View.VISIBLE
                shareButton?.setOnClickListener {
                    // Only the last path segment is kept, for example "rec.mp4" from
                    // "/a/b/rec.mp4".
                    val filename = message.split('/').last()
                    // using existing directory where other recording are "Camerarecordings"
                    val filemeU = File(File(applicationContext.externalCacheDir, "Camerarecordings"), filename)
                    // The file goes out through the FileProvider authority as a content URI; the
                    // read-grant flag and the clip data let the receiving app open it.
                    val uri = FileProvider.getUriForFile(applicationContext, "nl.daldevio.android.cameras.fileprovider", filemeU)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share Recording...")
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.setDataAndType(uri, contentResolver.getType(uri))
                    intent.clipData = ClipData.newRawUri("", uri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(intent, "Email:"))
                }
            }
            // Set before playback starts so taps can toggle pause from the first frame.
            isLoaded = true
            playVideo(message)
        }
    }

    override fun onError(message: String) {
        Log.e(TAG, "Received onError callback with message $message")
        // Stops any running download before the error dialog shows the message; the dialog's
        // identifier 1 makes its button finish the activity.
        download?.cancel()
        Log.e(TAG, "Recording download error: $message")
        appDialog = DialogError.newInstance(
            getString(R.string.add_camera_something_wrong),
            message,
            1
        )
        (appDialog as DialogError).setButtonListener(this)
        supportFragmentManager
            .beginTransaction()
            .addToBackStack("app_dialog")
            .replace(android.R.id.content, appDialog!!)
            .commit()
    }

    // TEXTURE EVENT LISTENERS
    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // The SurfaceTexture is wrapped in a Surface for the player; a player without a data
        // source yet still keeps this surface for later playback.
        mediaPlayer?.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The player is detached before returning true, which lets the TextureView release the
        // SurfaceTexture itself.
        mediaPlayer?.setSurface(null)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    //////////////////////
    // GESTURE LISTENER //
    //////////////////////
    override fun onSingleTap() {
        // Taps before onPostExecute do nothing; after that each tap alternates between pause with
        // the pause icon showing and resume with it hidden.
        if (!isLoaded) return
        if (isPlaying) {
            pauseButton?.visibility = View.VISIBLE
            mediaPlayer?.pause()
            isPlaying = false
        } else {
            pauseButton?.visibility = View.GONE
            mediaPlayer?.start()
            isPlaying = true
        }
    }

    ////////////////////////////
    // DIALOG BUTTON LISTENER //
    ////////////////////////////
    override fun yesButtonTapped(identifier: Int) {
        // Identifier 1 comes from the error dialogs and closes the screen; the delete dialog uses
        // 2, which shows the spinner and sends the delete request.
        if (identifier == 1) finish() else {

            progressSpinner?.visibility = View.VISIBLE
            isDeleting = true

            singleRecordingActivityJobScope.launch {
                // On success it reopens RecordingsActivity for the same nabtoId with CLEAR_TOP and
                // finishes. On failure it only hides the spinner and shows a toast, so the user
                // stays on this recording; both paths reset isDeleting on the main thread.
                CameraApi.deleteRecording(camera!!, startDate.toInt(), NabtoRequestType.NORMAL, { c: DeleteRecordingResponseModel ->
                    GlobalScope.launch(Dispatchers.Main) {
                        progressSpinner?.visibility = View.GONE
                        Toast.makeText(
                            this@SingleRecordingActivity,
                            "Recording deleted successfully: $c",
                            Toast.LENGTH_SHORT
                        ).show()
                        isDeleting = false
                        val intent = Intent(
                            this@SingleRecordingActivity,
                            RecordingsActivity::class.java
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("nabtoId", camera?.nabtoId)
                        startActivity(intent)
                        finish()
                    }
                }) { e: NabtoRequestError? ->
                    GlobalScope.launch(Dispatchers.Main) {
                        progressSpinner?.visibility = View.GONE
                        Log.e(TAG, "Delete recording request failure $e")
                        Toast.makeText(
                            this@SingleRecordingActivity,
                            "Failed to delete recording: $e",
                            Toast.LENGTH_SHORT
                        ).show()
                        isDeleting = false
                    }
                }
            }
        }
    }

    /**
     * Cancelling any dialog leaves the screen as it is.
     */
    override fun cancelButtonTapped(identifier: Int) {

    }
    private fun checkIfHasWritePermissions() {
        // Intentionally empty.
    }
}
