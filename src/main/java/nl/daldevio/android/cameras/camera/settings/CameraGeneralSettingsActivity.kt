/*
 * Shows a camera's general settings screen: read-only details, a name row that opens the rename
 * screen, optional LED and ONVIF switches, and remove and reboot actions. The camera is looked up
 * from the "nabtoId" intent extra in onCreate and must exist, since most methods dereference it
 * with !!. Network calls run in an IO coroutine scope owned by the activity, and their callbacks
 * post back to the main thread before touching views. Remove and reboot each open a two-button
 * dialog whose identifier yesButtonTapped dispatches on. Removal finishes through the
 * CloudDeleteCameraResponder callbacks, while a reboot starts a repeating timer that polls whether
 * the camera is online until invalidTimer stops it.
 */
package nl.daldevio.android.cameras.camera.settings

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.CameraManager
import nl.daldevio.android.cameras.camera.CloudDeleteCameraResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.camera.settings.name.GeneralSettingsNameCameraActivity
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper
import nl.daldevio.android.cameras.nabto.NabtoRequestType
// The extension is imported under another name: the private member of the same name would shadow it.
import nl.daldevio.android.cameras.camera.settings.checkIfIsOnline as checkIfCameraIsOnline

/**
 * The activity is its own listener for every dialog it shows and its own responder for account
 * deletion, so results come back into yesButtonTapped and the deleteCameraFromAccount callbacks.
 */
class CameraGeneralSettingsActivity : CamerasBaseActivity(), CloudDeleteCameraResponder, AppDialog.ButtonListener {

    private val TAG = "CameraGeneralSettingsActivity"

    /**
     * This is null only if no camera matches the id, and every later !! on it then throws, so the
     * activity must be started with a known id.
     */
    private var camera: Camera? = null

    private var toolbar: Toolbar? = null
    private var btnRemove: TextView? = null
    private var btnReboot: TextView? = null
    /**
     * Shown while the camera is being removed and hidden again by both deletion callbacks.
     */
    internal var progressBar: ProgressBar? = null
    private var tvUserName: HWListItem? = null
    private var tvId: HWListItem? = null
    private var tvModel: HWListItem? = null
    private var tvStatus: HWListItem? = null
    private var tvSoftware: HWListItem? = null
    private var tvTimezone: HWListItem? = null
    internal var tvOnvif: HWListItem? = null
    internal var tvLed: HWListItem? = null

    /**
     * This class only reads it, in the identifier 3 branch of yesButtonTapped; it is internal, so
     * other code in the module can set it.
     */
    internal var isBackOnline: Boolean = false
    private var timeoutTimer: Timer? = null
    /**
     * Used as both the delay and the period of the reboot timer, in seconds: 10 gives 10 * 1000 =
     * 10000 ms before the first online check and between checks.
     */
    private var secondsToTimeOut = 10

    companion object {
        /**
         * Passed to setResult after a successful delete, so the calling activity can tell removal
         * apart from leaving the screen normally.
         */
        val DELETED_CAMERA_RESULT: Int = 5678
    }

    /**
     * Parent of every coroutine launched in this activity's IO scope, so cancelling it in
     * onDestroy cancels them all.
     */
    private val cameraGeneralSettingsActivityJob = Job()
    private val cameraGeneralSettingsActivityJobScope =
        CoroutineScope(Dispatchers.IO + cameraGeneralSettingsActivityJob)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_general_settings)

        // A missing extra becomes an empty id, which is also forwarded unchanged to the rename
        // screen.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.getInstance()?.getCameraManager()?.getCameraBy(nabtoId)


        // Only the toolbar is cast to a non-null type, yet the remove, reboot, name and switch
        // items are later used with !!, so the layout must contain them.
        toolbar = findViewById(R.id.toolbar) as Toolbar
        progressBar = findViewById(R.id.progressBar) as ProgressBar?
        btnRemove = findViewById(R.id.btnRemove) as TextView?
        btnReboot = findViewById(R.id.btnReboot) as TextView?

        tvUserName = findViewById(R.id.settingsUsername) as HWListItem?
        tvId = findViewById(R.id.tvId) as HWListItem?
        tvModel = findViewById(R.id.tvModel) as HWListItem?
        tvStatus = findViewById(R.id.tvStatus) as HWListItem?
        tvSoftware = findViewById(R.id.tvSoftware) as HWListItem?
        tvTimezone = findViewById(R.id.tvTimezone) as HWListItem?
        tvOnvif = findViewById(R.id.tvOnvif) as HWListItem?
        tvLed = findViewById(R.id.tvLed) as HWListItem?

        //toolbar
        toolbar?.let {
            ToolbarHelper.setTitle(it, R.string.settings_general)
            it.setNavigationIcon(R.drawable.ic_back_chevron)
            it.setNavigationOnClickListener {
                finish()
            }
        }

        // Remove btn
        btnRemove!!.setOnClickListener {
            // The dialog carries REMOVE_CAMERA's identifier, which yesButtonTapped matches to
            // start deletion, and adding it to the back stack lets the back button close it.
            val headline = getString(R.string.dialog_remove_camera_title)
            val description = getString(R.string.dialog_remove_camera_message)
            var dialog =
                DialogTwoButtons.newInstance(
                    headline,
                    description,
                    DialogBehavior.REMOVE_CAMERA.identifier
                )
            dialog.setButtonListener(this)
            supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                .replace(android.R.id.content, dialog)
                .commit()
        }

        // Reboot btn
        btnReboot!!.setOnClickListener {
            // REBOOT_CAMERA's identifier routes confirmation to rebootCamera, so nothing is sent
            // before the user agrees.
            val headline = getString(R.string.dialog_reboot_camera_title)
            val description = getString(R.string.dialog_reboot_camera_message)
            var dialog =
                DialogTwoButtons.newInstance(
                    headline,
                    description,
                    DialogBehavior.REBOOT_CAMERA.identifier
                )
            dialog.setButtonListener(this)
            supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                .replace(android.R.id.content, dialog)
                .commit()
        }

        // Username
        tvUserName!!.setOnClickListener {
            // The rename screen gets the current name and the same nabtoId, and onResume sets the
            // name subtext again when this screen comes back.
            var intent = Intent(this, GeneralSettingsNameCameraActivity::class.java)
            intent.putExtra("cameraName", camera!!.name)
            intent.putExtra("nabtoId", nabtoId)
            startActivity(intent)
            this.overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
        }

        // Led
        val showLedSection = if (camera!!.isLedCamera) {
            // The current LED state is fetched once, in the background, when the screen is built.
            cameraGeneralSettingsActivityJobScope.launch {
                this@CameraGeneralSettingsActivity.getMainLedState()
            }
            // Because the radio button itself is made unclickable just below, tapping the whole
            // row is the only way to toggle, and that work runs off the main thread.
            tvLed!!.setOnClickListener {
                cameraGeneralSettingsActivityJobScope.launch {
                    this@CameraGeneralSettingsActivity.toggleLedFromSwitch()
                }
            }
            tvLed!!.setRadioButtonClickable(false)
            true
        } else {
            // A hidden row leaves its section flag false, which the divider check below depends
            // on.
            tvLed?.visibility = View.GONE
            false
        }

        // Onvif
        val showOnvifSection = if (camera!!.isOnvifCamera) {
            cameraGeneralSettingsActivityJobScope.launch {
                this@CameraGeneralSettingsActivity.getOnvifState()
            }
            tvOnvif!!.setOnClickListener {
                cameraGeneralSettingsActivityJobScope.launch {
                    this@CameraGeneralSettingsActivity.toggleOnvifFromSwitch()
                }
            }
            tvOnvif!!.setRadioButtonClickable(false)
            true
        } else {
            tvOnvif?.visibility = View.GONE
            false
        }

        // When neither switch is shown, the timezone row is the last one, so its divider is
        // dropped.
        if (!showLedSection && !showOnvifSection) {
            tvTimezone?.setShowDivider(false)
        }
    }

    override fun onResume() {
        super.onResume()

        // For these three statuses the screen is cut down to id, name and status: details,
        // switches and reboot are hidden, status becomes the last row without a divider, and the
        // name can't be edited. Any other status leaves the layout from onCreate unchanged.
        when (camera!!.status) {
            CameraStatus.OFFLINE,
            CameraStatus.UPDATE_REQUIRED,
            CameraStatus.NO_ACCESS -> {
                tvSoftware?.visibility = View.GONE
                tvTimezone?.visibility = View.GONE
                tvOnvif?.visibility = View.GONE
                tvLed?.visibility = View.GONE

                btnReboot?.visibility = View.GONE

                tvStatus?.visibility = View.VISIBLE
                tvModel?.visibility = View.GONE
                tvStatus?.setShowDivider(false)

                // A null camera or status shows an empty string.
                tvStatus?.setSubtext(camera?.status?.title(this, false) ?: "")

                tvUserName?.setShowChevron(false)
                tvUserName?.setClickable(false)
            }

            else -> {}
        }

        // Populate details
        tvId?.setSubtext(camera!!.nabtoId.split(".")[0])
        // The id row above keeps only the part before the first dot, so "abcd.xyz" shows as
        // "abcd".
        tvModel?.setSubtext(camera!!.modelName)

        // These rows are filled on every resume, so values are read again from the camera object
        // after returning from the rename screen.
        tvUserName?.setSubtext(camera!!.name)
        tvSoftware?.setSubtext(camera!!.firmwareVersion)
        tvTimezone?.setSubtext(camera!!.timeZone)
    }

    /**
     * The request runs on the caller's thread, which is the IO scope from onCreate, and the
     * response handler hops to Main before updateOnvifState touches the view.
     */
    suspend fun getOnvifState() {
        CameraApi.getOnvifState(camera!!, NabtoRequestType.NORMAL, { response ->
            GlobalScope.launch(Dispatchers.Main) {
                this@CameraGeneralSettingsActivity.updateOnvifState(response)
            }
        }, {
        })
    }

    /**
     * This follows the same thread hand-off as getOnvifState, for the LED state.
     */
    suspend fun getMainLedState() {
        CameraApi.getMainLedState(camera!!, NabtoRequestType.NORMAL, { response ->
            GlobalScope.launch(Dispatchers.Main) {
                this@CameraGeneralSettingsActivity.updateMainLedState(response)
            }
        }, {
        })
    }

    /**
     * The switch is set to on, on the main thread, before the request is sent, and only the second
     * callback, which receives a response, hands on to setOnvifToggled, also on the main thread.
     */
    suspend fun toggleOnvifState(on: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            tvOnvif?.setChecked(on)
        }

        CameraApi.toggleOnvifMode(camera!!, on, NabtoRequestType.NORMAL, {
        }, {nabtoResponse ->
            GlobalScope.launch(Dispatchers.Main) {
                this@CameraGeneralSettingsActivity.setOnvifToggled(on)
            }
        })
    }


    /**
     * The steps run in the same order as toggleOnvifState, but for the LED.
     */
    suspend fun toggleLedState(on: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            tvLed?.setChecked(on)
        }

        CameraApi.toggleLedMode(camera!!, on, NabtoRequestType.NORMAL, {
        }, {nabtoResponse ->
            GlobalScope.launch(Dispatchers.Main) {
                this@CameraGeneralSettingsActivity.setLedToggled(on)
            }
        })
    }

    /**
     * The timer starts before the reboot request is sent, so online polling begins 10 s later
     * whatever the request callbacks do.
     */
    private fun rebootCamera(camera: Camera) {
        cameraGeneralSettingsActivityJobScope.launch {
            startTimeoutTimer(camera)
            // Both callbacks switch to the main thread before they touch views and dialogs.
            CameraApi.reboot(camera, NabtoRequestType.NORMAL, RebootCameraLauncher(this@CameraGeneralSettingsActivity, camera),
                RebootErrorHandler(this@CameraGeneralSettingsActivity))
        }
    }

    /**
     * This only launches the imported check in the IO scope and returns at once. It is called from
     * the timer thread and from yesButtonTapped.
     */
    private fun checkIfIsOnline(camera: Camera) {
        cameraGeneralSettingsActivityJobScope.launch {
            this@CameraGeneralSettingsActivity.checkIfCameraIsOnline(camera)
        }
    }

    /**
     * With no timer, ?. skips the cancel, so repeated calls do nothing more. It runs before each
     * new timer and in onDestroy.
     */
    internal fun invalidTimer() {
        timeoutTimer?.cancel()
        timeoutTimer = null
    }

    private fun startTimeoutTimer(camera: Camera) {
        Log.d(TAG,"Start timeout timer")
        // An earlier timer is cancelled first, so a second reboot leaves only one timer polling.
        invalidTimer()
        // Passing false gives the timer a non-daemon thread, and the task runs on that thread, not
        // on the main thread.
        timeoutTimer = Timer("Timeout", false);
        timeoutTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG,"Timeout timer activate")
                checkIfIsOnline(camera)
            }
        }, (secondsToTimeOut * 1000).toLong(), (secondsToTimeOut * 1000).toLong())
    }

    /**
     * Every exit through finish, including the toolbar back arrow and a successful delete, gets
     * the reverse slide animation.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    /**
     * Stopping the timer keeps it from launching further online checks once the activity is gone.
     */
    override fun onDestroy() {
        invalidTimer()
        cameraGeneralSettingsActivityJob.cancel()
        super.onDestroy()
    }

    /**
     * The camera is also removed from the local list in the camera manager before
     * DELETED_CAMERA_RESULT is returned.
     */
    override fun deleteCameraFromAccountSuccess(nabtoId: String) {

        // remove the deleted camera from our local cameras
        App.getInstance()?.getCameraManager()?.removeCameraBy(nabtoId)

        progressBar?.visibility = View.GONE
        setResult(DELETED_CAMERA_RESULT)
        finish()
    }

    override fun deleteCameraFromAccountFailure(nabtoId: String, exception: Throwable?) {
        progressBar?.visibility = View.GONE

        // If the exception or its message is null, toString shows the text "null". Identifier 1
        // has no branch in yesButtonTapped, so confirming runs none of the actions there.
        val headline = getString(R.string.add_camera_something_wrong)
        val dialog =
            DialogInfo.newInstance(
                headline,
                exception?.message.toString(),
                1
            )
        dialog.setButtonListener(this)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
            .replace(android.R.id.content, dialog)
            .commit()
    }

    /**
     * Branches are tested in order against the identifier the dialog was created with, and the
     * first match wins.
     */
    override fun yesButtonTapped(identifier: Int) {
        if (identifier == DialogBehavior.REMOVE_CAMERA.identifier) {
            progressBar?.visibility = View.VISIBLE
            // With no camera, the id is an empty string.
            val deviceId = camera?.nabtoId ?: ""
            val cameraManager: CameraManager? = App.getInstance()?.getCameraManager()
            cameraManager?.deleteCameraFromAccount(deviceId, this)

        } else if (identifier == 3) {
            // When isBackOnline is false, an info dialog with identifier 5 is shown, and
            // confirming it reaches the identifier 5 branch, which closes this screen.
            checkIfIsOnline(camera!!)
            if (!isBackOnline) {
                val headline = getString(R.string.add_camera_something_wrong)
                val description = getString(R.string.add_camera_something_wrong_des)
                val dialog =
                    DialogInfo.newInstance(
                        headline,
                        description,
                        5
                    )
                dialog.setButtonListener(this)
                supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                    .replace(android.R.id.content, dialog)
                    .commit()
            }
        } else if (identifier == DialogBehavior.REBOOT_CAMERA.identifier) {
            rebootCamera(camera!!)
        } else if (identifier == 5) {
            this.finish()
        } else if (identifier == DialogBehavior.ASK_ONVIF.identifier) {
            // Confirming the ASK_ONVIF dialog always turns ONVIF on, never off.
            cameraGeneralSettingsActivityJobScope.launch {
                toggleOnvifState(true)
            }
        }
    }

    /**
     * With an empty body, cancelling any dialog triggers no action.
     */
    override fun cancelButtonTapped(identifier: Int) {
    }
}
