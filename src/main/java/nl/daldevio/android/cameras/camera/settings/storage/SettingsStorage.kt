/*
 * Shows one camera's storage capacity and lets the user pick one of three recording modes or
 * reformat its SD card. onCreate finds the camera from the "nabtoId" extra, binds the rows and
 * starts a dynamic sync. Each camera request goes through a start wrapper that launches the
 * matching suspend method on an IO coroutine scope, and that method calls CameraApi. Success goes
 * to a handler object given this activity, and failures are posted to the main thread for an error
 * function. A full-screen overlay is shown while a request runs and is hidden again by
 * toggleSwitchButton or showAsyncError.
 */
package nl.daldevio.android.cameras.camera.settings.storage

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.ui.HWListItem

class SettingsStorage : CamerasBaseActivity(),
    AppDialog.ButtonListener {

    private val TAG = "SettingsStorage"
    private var nabtoId: String? = null
    private var hwCapacity: HWListItem? = null
    private var hwManual: HWListItem? = null
    private var hwAlways: HWListItem? = null
    private var hwDetection: HWListItem? = null
    private var hwFormatSD: HWListItem? = null
    internal var flOverlay: FrameLayout? = null
    private var ivBack : ImageView? = null

    private var camera: Camera? = null
    private var appDialog: AppDialog? = null

    /**
     * Cleared while toggleSwitchButton sets the radio states in code and set again once they are
     * done.
     */
    private var isOnCheckedListenerActive = false

    /**
     * Parent job of settingsStorageScope, so every request launched from this screen runs as its
     * child on the IO dispatcher.
     */
    private val settingsStorageJob: CompletableJob = Job()
    private val settingsStorageScope = CoroutineScope(Dispatchers.IO + settingsStorageJob)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings_storage)

        // A missing extra becomes an empty id. The lookup must still return a camera, because
        // startGetDynamicSync below dereferences it with !!.
        nabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.instance?.cameraManager!!.getCameraBy(nabtoId!!)
        hwCapacity = findViewById<HWListItem>(R.id.settingsCapacity)
        hwManual = findViewById<HWListItem>(R.id.settingsManual)
        hwAlways = findViewById<HWListItem>(R.id.settingsAlways)
        hwDetection = findViewById<HWListItem>(R.id.settingsDetection)
        hwFormatSD = findViewById<HWListItem>(R.id.settingsReformat)
        flOverlay = findViewById<FrameLayout>(R.id.content_frame)

        ivBack = findViewById<View>(R.id.ivBack) as ImageView
        ivBack?.setOnClickListener { onBackPressed() }

        startGetDynamicSync(camera!!)

        // Reformatting is not started here. A confirmation dialog with identifier 7 is shown
        // instead, and yesButtonTapped starts the format when that identifier comes back.
        hwFormatSD?.setOnClickListener {

            Log.d(TAG, "clicked format")
            val title = getString(R.string.settings_storage_reformat)
            val message = getString(R.string.settings_storage_reformat_dialog, camera!!.name)
            val dialog =
                DialogTwoButtons.newInstance(title, message, 7)
            dialog.setButtonListener(this@SettingsStorage)

            supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                .replace(android.R.id.content, dialog).commit()

        }


    }

    /**
     * Computes free space as a percentage of total space. For example, 12.0 available of 32.0
     * total gives 37.5.
     */
    fun updateCapicity(camera: Camera) {


        var percentage = ((camera.availableGB / camera.totalGB) * 100)
        // Both values are Doubles, so 0.0 available of 0.0 total gives NaN. That case is shown as
        // 0.0 instead.
        if (percentage.isNaN()) {
            percentage = 0.0
        }

        Log.d("settingsStorage", "camer - ${camera.availableGB}")
        Log.d("settingsStorage", "camer - ${camera.totalGB}")

        // Each number is shown with one decimal place, for example "12.0", "32.0" and "37.5%".
        hwCapacity?.let {
            it.setSubtext(
                getString(
                    R.string.settings_storage_capacity_subtitle,
                    "%.1f".format(camera.availableGB),
                    "%.1f".format(camera.totalGB),
                    "%.1f".format(percentage) + "%"
                )
            )

        }

    }

    fun startGetDynamicSync(camera: Camera) {
        settingsStorageScope.launch { getDynamicSync(camera) }
    }

    /**
     * The success path is handled by a DynamicSyncHandler that holds this activity. The failure
     * lambda runs on the request's thread, so it posts dynamicSyncError to the main thread.
     */
    suspend fun getDynamicSync(camera: Camera) {
        CameraApi.dynamicSync(
            camera, onSuccess = DynamicSyncHandler(camera, this),
            onFailure = { e -> GlobalScope.launch(Dispatchers.Main) { dynamicSyncError(this@SettingsStorage, e) } })
    }


    /**
     * Each row acts only when it is not already checked: it shows the overlay and starts the
     * request for that mode. Its radio button is made non-clickable, so the row click is the only
     * way to change the mode.
     */
    fun setOnClickAndCheckChangeListeners() {

        hwManual?.setOnClickListener {

            if (!hwManual!!.isChecked()) {
                flOverlay?.setVisibility(View.VISIBLE)
                startStopAllDetectionRecording(camera!!)
            }
        }
        hwManual?.setRadioButtonClickable(false)

        hwAlways?.setOnClickListener {

            if (!hwAlways!!.isChecked()) {
                flOverlay?.setVisibility(View.VISIBLE)
                startContinuousRecording(camera!!)
            }
        }

        hwAlways?.setRadioButtonClickable(false)

        hwDetection?.setOnClickListener {

            if (!hwDetection!!.isChecked()) {
                flOverlay?.setVisibility(View.VISIBLE)
                startMotionDetectionRecording(camera!!)
            }
        }

        hwDetection?.setRadioButtonClickable(false)

    }


    /**
     * The manual mode has no request of its own. It is reached by stopping motion detection
     * recording.
     */
    fun startStopAllDetectionRecording(camera: Camera) {
        settingsStorageScope.launch { stopAllDetectionRecording(camera) }
    }

    suspend fun stopAllDetectionRecording(camera: Camera) {
        CameraApi.stopMotionDetectionRecording(
            camera, onSuccess = StopMotionDetectionResponse(camera, this),
            onFailure = { e ->  GlobalScope.launch(Dispatchers.Main) { showStopDetectionError(this@SettingsStorage, e) } })
    }


    fun startContinuousRecording(camera: Camera) {
        settingsStorageScope.launch { continuousRecording(camera) }
    }

    /**
     * The failure is logged first, and the error display is then posted to the main thread.
     */
    suspend fun continuousRecording(camera: Camera) {
        CameraApi.startContinuousRecording(
            camera,
            onSuccess = ContinuousRecordingStartHandler(camera, this),
            onFailure = { e ->  Log.d("settingsStorage", " start recording failed")

                GlobalScope.launch(Dispatchers.Main) { continuousRecordingStartError(this@SettingsStorage, e) }
                  }
        )
    }

    fun startMotionDetectionRecording(camera: Camera) {
        settingsStorageScope.launch { motionDetectionRecording(camera) }
    }

    suspend fun motionDetectionRecording(camera: Camera) {
        CameraApi.startMotionDetectionRecording(
            camera, onSuccess = MotionDetectionRecordingStarted(camera, this),
            onFailure = { e -> GlobalScope.launch(Dispatchers.Main) { showMotionRecordingError(this@SettingsStorage, e) } })
    }


    fun startReformatSDCard(camera: Camera) {
        settingsStorageScope.launch { reformatSDCard(camera) }
    }

    /**
     * Both outcomes touch the UI, so the success and failure callbacks are each posted to the main
     * thread.
     */
    suspend fun reformatSDCard(camera: Camera) {
        CameraApi.formatStorage(
            camera,
            onSuccess = { GlobalScope.launch(Dispatchers.Main) { reformatSuccess(this@SettingsStorage, camera) } },
            onFailure = { GlobalScope.launch(Dispatchers.Main) { reformatFailure(this@SettingsStorage) } })
    }


    /**
     * Hides the overlay and maps the camera's two recording flags onto the three rows. For
     * example, continuous true and motion false checks only the Always row. If both flags are
     * true, no branch matches and the rows keep their current state.
     */
    fun toggleSwitchButton() {
        isOnCheckedListenerActive = false

        flOverlay?.setVisibility(View.GONE)

        when {
            (!(camera!!.isContinuousRecording) && !(camera!!.isMotionRecordingEnabled)) -> {
                hwManual?.setChecked(true)
                hwAlways?.setChecked(false)
                hwDetection?.setChecked(false)
            }

            ((camera!!.isContinuousRecording) && !(camera!!.isMotionRecordingEnabled)) -> {
                hwManual?.setChecked(false)
                hwAlways?.setChecked(true)
                hwDetection?.setChecked(false)
            }

            (!(camera!!.isContinuousRecording) && (camera!!.isMotionRecordingEnabled)) -> {
                hwManual?.setChecked(false)
                hwAlways?.setChecked(false)
                hwDetection?.setChecked(true)
            }
        }

        isOnCheckedListenerActive = true
    }


    /**
     * Uses commitAllowingStateLoss, so the commit does not throw if the activity state has already
     * been saved, for example when a callback arrives late. appDialog keeps the most recently
     * shown dialog.
     */
    fun showFormatSDCardFailedDialog() {

        val title = getString(R.string.settings_storage_reformat_failed_title)
        val message = getString(R.string.settings_storage_reformat_failed_subtitle)
        val dialog = DialogInfo.newInstance(title, message, 4)
        dialog.setButtonListener(this@SettingsStorage)

        supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
            .replace(android.R.id.content, dialog).commitAllowingStateLoss()
        appDialog = dialog
    }

    /**
     * Shown with identifier 2. yesButtonTapped acts only on 7, so confirming this dialog does
     * nothing further.
     */
    fun showFormatSDCardSuccessDialog() {
        val title = getString(R.string.settings_storage_reformat_success_title)
        val message = getString(R.string.settings_storage_reformat_success_subtitle)
        val dialog = DialogInfo.newInstance(title, message, 2)
        dialog.setButtonListener(this@SettingsStorage)

        supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
            .replace(android.R.id.content, dialog).commitAllowingStateLoss()
        appDialog = dialog
    }

    /**
     * Hides the overlay first, so a failed request does not leave the screen blocked behind the
     * error dialog.
     */
    fun showAsyncError(error: String) {
        flOverlay?.setVisibility(View.GONE)
        val title = getString(R.string.add_camera_something_wrong)
        val dialog = DialogInfo.newInstance(title, error.toString(), 1)
        dialog.setButtonListener(this@SettingsStorage)

        supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
            .replace(android.R.id.content, dialog).commitAllowingStateLoss()
        appDialog = dialog
    }


    /**
     * Only identifier 7, the reformat confirmation, triggers work: it shows the overlay and starts
     * the SD card format. Identifiers 1, 2 and 4 are ignored.
     */
    override fun yesButtonTapped(identifier: Int) {
        when (identifier) {

            7 -> {
                flOverlay?.setVisibility(View.VISIBLE)
                startReformatSDCard(camera!!)
            }
        }

    }


    /**
     * Cancelling any dialog does nothing, so no request is started.
     */
    override fun cancelButtonTapped(identifier: Int) {

    }

    /**
     * Adds the slide-out animation after the normal back handling. The back arrow in onCreate uses
     * this same path.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.dec_slide_in_from_left,
            R.anim.dec_slide_out_to_right
        );
    }

}
