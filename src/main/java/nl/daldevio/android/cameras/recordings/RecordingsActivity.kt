/*
 * Shows a camera's recordings as a vertically scrolling timeline, where the row under the list's
 * centre becomes the selected item and drives the large snapshot, time label, seek bar, canvas and
 * play button. onCreate finds the camera from the "nabtoId" extra and sends cameras without an SD
 * card to GoToShopActivity instead. RecordingsViewModel delivers pages of MediaObject through
 * LiveData, which updateRecView feeds into the adapter. The scroll listener asks for the next page
 * near the end of the list and loads snapshots with Picasso on an IO coroutine. Dialogs all
 * replace android.R.id.content, and appDialog and appDialogRecording track what is showing so the
 * spinner is dismissed at the right moment.
 */
package nl.daldevio.android.cameras.recordings

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraRecordingType
import nl.daldevio.android.cameras.camera.settings.storage.SettingsStorage
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogSpinner
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.model.response.camera.Recording
import nl.daldevio.android.cameras.recordings.adapter.RecordingsAdapter
import nl.daldevio.android.cameras.recordings.models.MediaObject
import nl.daldevio.android.cameras.recordings.view.StickHeaderItemDecoration
import nl.daldevio.android.cameras.recordings.viewholders.RecordingOutDateViewHolder
import nl.daldevio.android.cameras.recordings.viewholders.RecordingViewHolder
import nl.daldevio.android.cameras.recordings.viewholders.SnapshotViewHolder
import nl.daldevio.android.cameras.recordings.viewmodels.RecordingsViewModel

class RecordingsActivity : CamerasBaseActivity(), RecordingsViewModel.Response, AppDialog.ButtonListener {

    /**
     * Tag for the log messages written for a missing camera or list.
     */
    private val TAG = RecordingsActivity::class.java.simpleName

    /**
     * Camera found in onCreate; stays null when the id matches no camera, in which case only the
     * error dialog is shown.
     */
    private var camera : Camera? = null

    var snapshotView: ImageView? = null
    private var currentTime: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    private var ivSettings: ImageView? = null
    private var seekBar: SeekBar? = null
    private var arrow: ImageView? = null
    private var playButton: ImageView? = null
    private var ivBack: ImageView?= null
    var flNoSnapshot: FrameLayout? = null

    private var adapter: RecordingsAdapter? = null
    /**
     * Last snapshot drawable shown; it is also Picasso's placeholder for the next load, so a slow
     * or failed load keeps the previous image.
     */
    var snapshotBitmapDrawable: BitmapDrawable? = null
    /**
     * Bumped for each snapshot load started by the scroll listener; each load keeps its number,
     * and its main-thread update is dropped unless that number is still current. Example: loads 3
     * and 4 start and load 3 finishes last; 3 != 4, so it is ignored.
     */
    private var snapshotLoadId = 0

    /**
     * Adapter position of the selected row, the one last found under the list's centre; it indexes
     * recordingsList for playback and feeds the seek bar and canvas.
     */
    private var currentItem = 0
    /**
     * The info or error dialog currently shown, if any; while it is set, updateRecView leaves the
     * fetching spinner up.
     */
    private var appDialog: AppDialog? = null
    private var appDialogRecording: AppDialog? = null
    /**
     * Latest list from the view model; null until the first delivery.
     */
    private var recordingsList: List<MediaObject>? = null

    private val recordingsActivityJob = Job()
    /**
     * Background scope for snapshot downloads and page fetches; view updates are sent back with
     * Dispatchers.Main launches.
     */
    private val recordingsActivityScope = CoroutineScope(Dispatchers.IO + recordingsActivityJob)
    private lateinit var viewModel: RecordingsViewModel
    var picasso: Picasso? = null
    /**
     * Set in onCreate for cameras in manual recording mode and cleared once onResume has shown the
     * popup.
     */
    private var shouldShowRecordingTurnedOffPopup: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recordings)

        // A missing extra becomes an empty id, which is looked up like any other and leads to the
        // error path if no camera matches it.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        val cam = App.instance?.cameraManager?.getCameraBy(nabtoId)
        camera = cam

        initComponentViews()

        if (cam != null) {
            if (cam.hasSDCard()) {
                // Interrupts the syncer timer while the timeline is open; finish() passes false to
                // end this.
                Syncer.instance.shouldInterruptSyncerTimer(true)
                viewModel = RecordingsViewModel.create(this, cam, this)
                picasso = Picasso.with(this)

                // The spinner goes up before observing so it covers the first fetch; updateRecView
                // dismisses it when the list arrives.
                showFetchingRecordingsDialog()
                observeTimelineChanges()
                initViews()
                snapshotView?.setImageBitmap(cam.snapshotBitmap)
            } else {
                // Without an SD card there is nothing to list, so the user is sent on with the
                // card type and this activity closes.
                val goToShopIntent = Intent(this, GoToShopActivity::class.java)
                goToShopIntent.putExtra("sdCardType", cam.sdCardType)
                startActivity(goToShopIntent)
                finish()
                overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            }

            shouldShowRecordingTurnedOffPopup = camera?.currentCameraRecordingType() == CameraRecordingType.Manual

        } else {
            Log.e(TAG, "Asked to present Timeline for " + nabtoId + " while not having access to a valid camera object")
            // The error dialog uses identifier 1, so its yes button closes the activity.
            showErrorDialog("An error occurred while loading Timeline.")
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldShowRecordingTurnedOffPopup) {
            val title = getString(R.string.dialog_automatic_recording_off_title)
            val message = getString(R.string.dialog_automatic_recording_off_message)
            // This identifier routes the yes button to the branch in yesButtonTapped that clears
            // appDialog and dismisses the spinner.
            val dialog = DialogInfo.newInstance(title, message, DialogBehavior.AUTOMATIC_RECORDING_OFF.identifier)
            dialog.buttonListener = this
            appDialog = dialog
            supportFragmentManager.beginTransaction()
                    .addToBackStack("app_dialog")
                    .replace(android.R.id.content, dialog)
                    .commit()
            // Cleared so later resumes, such as coming back from a recording, do not show the
            // popup again.
            shouldShowRecordingTurnedOffPopup = false
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including the redirect to GoToShopActivity, so the syncer timer is
        // given back in each case.
        Syncer.instance.shouldInterruptSyncerTimer(false)
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    private fun initViews() {
        flNoSnapshot = findViewById(R.id.flNoSnapshot)

        ivBack?.setOnClickListener { onBackPressed() }

        ivSettings?.setOnClickListener {
            val settingsIntent = Intent(App.instance, SettingsStorage::class.java)
            settingsIntent.putExtra("nabtoId", camera?.nabtoId)
            startActivity(settingsIntent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
        }

        snapshotView?.setImageBitmap(camera?.snapshotBitmap)


        playButton?.setOnClickListener {
            // currentItem is the adapter position of the centred row and is used directly as an
            // index into recordingsList.
            val mediaObject: MediaObject? = recordingsList?.get(currentItem)

            // The warning is shown only for the newest recording (the first Recording in the list)
            // with recType "N" on a continuously recording camera; any other item goes straight to
            // playback.
            if ((mediaObject as? Recording)?.recType == "N") {
                val firstRecording = recordingsList?.firstOrNull { it is Recording }
                if ((firstRecording != null) && (firstRecording == mediaObject)) {
                    if (camera?.isContinuousRecording == true) {
                        //Only warn about an incomplete recording when recording continuously
                        val title = getString(R.string.dialog_incomplete_recording_title)
                        val message = getString(R.string.dialog_incomplete_recording_message)
                        val dialog = DialogInfo.newInstance(title, message, DialogBehavior.RECORDING_IN_PROGRESS.identifier)
                        dialog.buttonListener = this
                        appDialog = dialog
                        supportFragmentManager.beginTransaction()
                                .addToBackStack("app_dialog")
                                .replace(android.R.id.content, dialog)
                                .commit()
                        return@setOnClickListener
                    }
                }
            }
            goToSingleRecording()
        }

        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(applicationContext)
        // Runs on every scroll event: redraw the canvas, find the centred child, and only when its
        // position differs from currentItem, load a snapshot and store the new selection.
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Still the previous selection; the new one is stored only at the end of this
                // callback.
                seekBar?.progress = currentItem
                updateCanvas()
                val y = mRecyclerView!!.height / 2
                val x = mRecyclerView!!.width / 2
                val item = mRecyclerView?.findChildViewUnder(x.toFloat(), y.toFloat()) ?: return

                // The child under the list's centre point decides the selected position; nothing
                // is selected if no child lies there, e.g. while the list is empty.
                val pos = mRecyclerView!!.getChildAdapterPosition(item)
                // Posted so the adapter is not changed inside the scroll callback; it receives
                // currentItem as it stands before this callback updates it.
                mRecyclerView?.post { adapter?.setSelecteditem(currentItem) }

                // The arrow wobbles one way when scrolling down (dy > 0) and the other way
                // otherwise.
                val arrowAnimation =
                        if (dy > 0) {
                            AnimationUtils.loadAnimation(applicationContext, R.anim.wobble)
                        } else {
                            AnimationUtils.loadAnimation(applicationContext, R.anim.wobble_reverse)
                        }
                arrow?.startAnimation(arrowAnimation)


                if (currentItem != pos) {
                    //Fetch the next batch when nearing the end of the list
                    if (viewModel.isRecordingNearEndOfList(currentItem)) {
                        getMoreRecordings()
                    }

                }






                //When the first item is selected, show the camera's current snapshot
                if (pos == 1 && pos != currentItem) {
                    val snapshot = camera?.snapshot
                    if (snapshot !=null) {
                        snapshotBitmapDrawable = BitmapDrawable(Resources.getSystem(), snapshot)
                        GlobalScope.launch(Dispatchers.Main){
                            // The image is cleared so the background drawable is what shows.
                            snapshotView?.setImageBitmap(null)
                            snapshotView?.background = snapshotBitmapDrawable
                            flNoSnapshot?.visibility = View.GONE
                        }
                    }
                }

                if (currentItem != pos) {
                    //Show the snapshot belonging to the selected item
                    val snapshotChild = mRecyclerView?.layoutManager?.findViewByPosition(pos)
                    // Snapshot rows turn the play button off, take the time text from the title's
                    // contentDescription and the image url from the title's tag.
                    if (snapshotChild != null && mRecyclerView?.getChildViewHolder(snapshotChild) is SnapshotViewHolder) {
                        activatePlayButton(false)
                        val snapshotTitle = snapshotChild.findViewById<View>(R.id.title) as TextView
                        currentTime?.text = snapshotTitle.contentDescription
                        val loadId = ++snapshotLoadId
                        recordingsActivityScope.launch {
                            try {
                                // get() blocks until the image is loaded, which is why this runs
                                // on the IO scope.
                                val bitmap = picasso!!.load(snapshotTitle.tag.toString())
                                        .placeholder(snapshotBitmapDrawable)
                                        .priority(Picasso.Priority.HIGH)
                                        .get()

                                // A fresh bitmap of the same size and config has no drawn pixels,
                                // so sameAs against it detects an empty image; for snapshot rows
                                // an empty image is ignored and the current one stays.
                                val blankBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)

                                if (!bitmap.sameAs(blankBitmap)) {
                                    val drawable = BitmapDrawable(resources, bitmap)
                                    GlobalScope.launch(Dispatchers.Main){
                                        if (loadId != snapshotLoadId) return@launch
                                        snapshotBitmapDrawable = drawable
                                        snapshotView?.setImageBitmap(null)
                                        snapshotView?.background = snapshotBitmapDrawable
                                        flNoSnapshot?.visibility = View.GONE
                                    }
                                }
                            } catch (ex: Exception) {
                                // keep the current snapshot when loading fails
                            }
                        }
                    }

                    // Recording rows of either type read the image url from the title's
                    // contentDescription and the time from txtTime's tag; this tests item, the
                    // centred child, not the view found for pos.
                    if (mRecyclerView!!.getChildViewHolder(item) is RecordingViewHolder || mRecyclerView!!.getChildViewHolder(item) is RecordingOutDateViewHolder) {
                        val recordingTitle = item.findViewById<View>(R.id.title) as TextView
                        val txtTimeView = item.findViewById<View>(R.id.txtTime) as TextView
                        activatePlayButton(true)
                        val loadId = ++snapshotLoadId
                        recordingsActivityScope.launch {
                            try {
                                val bitmap = picasso!!.load(recordingTitle.contentDescription.toString())
                                        .placeholder(snapshotBitmapDrawable)
                                        .priority(Picasso.Priority.HIGH)
                                        .get()
                                val blankBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
                                // For recordings an empty or failed image shows the flNoSnapshot
                                // overlay instead of keeping the previous snapshot.
                                if (bitmap.sameAs(blankBitmap)) {
                                    GlobalScope.launch(Dispatchers.Main){
                                        if (loadId != snapshotLoadId) return@launch
                                        snapshotView?.setImageBitmap(null)
                                        flNoSnapshot?.visibility = View.VISIBLE
                                    }
                                } else {
                                    val drawable = BitmapDrawable(resources, bitmap)
                                    GlobalScope.launch(Dispatchers.Main){
                                        if (loadId != snapshotLoadId) return@launch
                                        snapshotBitmapDrawable = drawable
                                        snapshotView?.setImageBitmap(null)
                                        snapshotView?.background = snapshotBitmapDrawable
                                        flNoSnapshot?.visibility = View.GONE
                                    }
                                }
                            } catch (ex: Exception) {
                                GlobalScope.launch(Dispatchers.Main){
                                    if (loadId != snapshotLoadId) return@launch
                                    snapshotView?.setImageBitmap(null)
                                    flNoSnapshot?.visibility = View.VISIBLE
                                }
                            }
                        }

                        // Set at once on the main thread, before the image arrives.
                        currentTime?.text = txtTimeView.tag.toString()
                    }

                    // The selection changes only here, so every check above compares against the
                    // previous one.
                    currentItem = pos
                }

            }
        })
    }

    private fun observeTimelineChanges() {
        viewModel.getRecordings().observe(this, Observer<List<MediaObject>> { list ->
            recordingsList = list
            // Each delivery replaces recordingsList whole and rebuilds the list state.
            updateRecView(list)
        })
    }

    private fun updateRecView(recordingsList: List<MediaObject>) {
        val currentAdapter = adapter
        // The first delivery creates the adapter and the sticky-header decoration; later ones only
        // swap the data, so the decoration is added once.
        if (currentAdapter == null) {
            val newAdapter = RecordingsAdapter(this, recordingsList, camera!!)
            adapter = newAdapter
            mRecyclerView?.adapter = newAdapter
            mRecyclerView?.addItemDecoration(StickHeaderItemDecoration(newAdapter))
        } else
            currentAdapter.updateDataSource(recordingsList)
        // The seek bar range is the item count; the scroll listener sets its progress from
        // currentItem.
        seekBar?.max = recordingsList.size
        val recyclerView = mRecyclerView
        if (recyclerView != null) {
            val y = recyclerView.height / 2
            // Padding of half the height minus 30 px above and below lets the first and last rows
            // reach the centre point used for selection. Example: an 800 px list gets 370 px on
            // each side.
            recyclerView.setPadding(0, y - 30, 0, y - 30)
            recyclerView.layoutManager = LinearLayoutManager(this)
            if (currentItem == 0) {
                // Pre-increment: on the first list currentItem becomes 1 and the list scrolls to
                // position 1, so position 0 is not the starting selection.
                recyclerView.smoothScrollToPosition(++currentItem)
            } else {
                // A later page keeps the selected row, whose snapshot and time are shown.
                recyclerView.scrollToPosition(currentItem)
            }
        }
        // While an info or error dialog is up the spinner stays; yesButtonTapped dismisses it when
        // that dialog is closed.
        if (appDialog == null) {
            appDialogRecording?.dismissDialog()
        }

    }

    private fun activatePlayButton(activate: Boolean) {
        if (activate) {
            playButton?.setImageDrawable(getDrawable(R.drawable.recordings_play))
        } else {
            playButton?.setImageDrawable(getDrawable(R.drawable.recordings_none_copy))
        }
        // Icon and clickability change together, so a snapshot row never starts playback.
        playButton?.isClickable = activate
    }


    private fun initComponentViews() {
        snapshotView = findViewById(R.id.snapshotView)
        currentTime = findViewById(R.id.currentTime)
        seekBar = findViewById(R.id.seekBar)
        ivBack = findViewById(R.id.ivBack)
        ivSettings = findViewById(R.id.ivSettings)
        playButton = findViewById(R.id.playButton)
        arrow = findViewById(R.id.arrow)
    }

    /**
     * Called on every scroll event; logs instead of drawing until the first list has arrived.
     */
    private fun updateCanvas() {
        if (recordingsList != null) {
            updateCanvas(recordingsList!!)
        } else {
            Log.e(TAG, "Recordings list does not exist")
        }
    }

    private fun updateCanvas(recordingsList: List<MediaObject>) {
        val canvas = findViewById<ConstraintLayout>(R.id.clCanvas)
        // The canvas is rebuilt from scratch each time, with the current selection passed in.
        canvas.removeAllViews()
        canvas.addView(RecordingCanvas(this, recordingsList, currentItem))
    }

    private fun getMoreRecordings() {
        //Fetch the next batch unless the list is complete
        if (!viewModel.isComplete) {
            showFetchingRecordingsDialog()
            recordingsActivityScope.launch {
                // The new page arrives through the LiveData observer, not as a return value here.
                viewModel.getRecordingsList()
            }
        }
    }

    private fun showFetchingRecordingsDialog() {
        // Created once and reused; each call puts it over the content again and adds a back stack
        // entry under its identifier.
        if (appDialogRecording == null) {
            val message = getString(R.string.recordings_fetching)
            appDialogRecording = DialogSpinner.newInstance(message, "RecordingsSpinner")
        }
        supportFragmentManager.beginTransaction()
                .addToBackStack(appDialogRecording?.backStackIdentifier())
                .replace(android.R.id.content, appDialogRecording as Fragment)
                .commit()
    }

    private fun goToSingleRecording() {
        // A missing start date becomes 0L and a missing snapshot url an empty string in the
        // extras.
        val startDate = recordingsList?.get(currentItem)?.startDate
        val snapshotUrl = recordingsList?.get(currentItem)?.snapshotUrl ?: ""
        // Cancels any pending Picasso request bound to snapshotView before leaving.
        picasso?.cancelRequest(snapshotView)
        val singleRecordingIntent = Intent(this, SingleRecordingActivity::class.java)
        singleRecordingIntent.putExtra("startDate", startDate ?: 0L)
        singleRecordingIntent.putExtra("nabtoId", camera?.nabtoId)
        singleRecordingIntent.putExtra("snapshotUrl", snapshotUrl)
        startActivity(singleRecordingIntent)
    }

    fun showErrorDialog(message: String) {
        // Posted to the UI thread because onError and other callers may run off it.
        this.runOnUiThread {
            val title = getString(R.string.add_camera_something_wrong)
            val description = getString(R.string.add_camera_something_wrong_des) + " -> " + message
            val dialog = DialogError.newInstance(title, description, 1)
            dialog.buttonListener = this
            supportFragmentManager.beginTransaction()
                    .addToBackStack("app_dialog")
                    .replace(android.R.id.content, dialog)
                    .commit()
            appDialog = dialog
        }
    }

    override fun onSuccess() {}

    override fun onError(error: NabtoRequestError?) {
        appDialogRecording?.dismissDialog()
        // The message is empty, so the description ends with " -> ".
        showErrorDialog("")
    }

    override fun yesButtonTapped(identifier: Int) {
        // Identifier 1 comes from the error dialog built in showErrorDialog.
        if (identifier == 1) {
            finish()
        } else if (identifier == DialogBehavior.AUTOMATIC_RECORDING_OFF.identifier || identifier == DialogBehavior.RECORDING_IN_PROGRESS.identifier) {
            // Clearing appDialog first lets later updateRecView calls dismiss the spinner again.
            appDialog = null
            appDialogRecording?.dismissDialog()
        }
    }

    /**
     * Cancel does nothing for any dialog.
     */
    override fun cancelButtonTapped(identifier: Int) { }

}
