/*
 * Shows a camera's motion detection settings: a sensitivity row, a detection zone row and, from
 * firmware 2.1 on, a notification switch. onCreate finds the camera from the "nabtoId" extra, asks
 * the camera manager for the notification state and wires the row listeners. Each onResume fetches
 * the detection state on an IO coroutine, stores sensitivity and zones on the camera, then updates
 * the rows or shows an error dialog on the main thread. isOnCheckedListenerActive keeps setChecked
 * calls made in code from being forwarded as clicks, and loadedOnce survives recreation so the
 * loading overlay appears only before the first success.
 */
package nl.daldevio.android.cameras.camera.settings.detection

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.CloudGetCameraNotificationResponder
import nl.daldevio.android.cameras.camera.CloudUpdateCameraNotificationResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.network.GetCameraNotificationEasyOnlineResponseBody
import nl.daldevio.android.cameras.camera.network.UpdateCameraNotificationEasyOnlineRequestBody
import nl.daldevio.android.cameras.camera.settings.detection.sensitivity.SettingsDetectionSensitivityActivity
import nl.daldevio.android.cameras.camera.settings.storage.SettingsResponseTypes
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.util.StringUtils

/**
 * Receives notification get and update results from the camera manager through the responder
 * callbacks, and error dialog buttons through ButtonListener.
 */
class SettingsDetectionActivity : CamerasBaseActivity(), AppDialog.ButtonListener,
    CloudUpdateCameraNotificationResponder, CloudGetCameraNotificationResponder {

    val TAG: String = SettingsDetectionActivity::class.java.simpleName
    /**
     * getDetectionState runs its coroutines on the IO dispatcher under this job.
     */
    private val settingsDetectionActivityJob = Job()
    private val settingsDetectionActivityScope = CoroutineScope(Dispatchers.IO + settingsDetectionActivityJob)

    private var appDialog: AppDialog? = null
    private var toolbar: Toolbar? = null
    private var hwSensitivity: HWListItem? = null
    private var hwDetection: HWListItem? = null
    private var hwNotification: HWListItem? = null
    private var lnDetectionFrame: LinearLayout? = null
    /**
     * Stays false until getCameraNotificationSucces, so the first setChecked from the server value
     * does not act as a user click; it is also lowered around every setChecked made in code.
     */
    private var isOnCheckedListenerActive = false
    internal var flLoading: FrameLayout? = null
    /**
     * True after the first successful detection fetch; saved in onSaveInstanceState so a rotation
     * does not show the loading overlay again.
     */
    internal var loadedOnce: Boolean = false
    internal var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_detection_overview)

        if (savedInstanceState != null) {
            loadedOnce = savedInstanceState.getBoolean("loadedOnce", false)
        }

        // A missing extra falls back to an empty id; the camera!! calls below throw if no camera
        // matched.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.instance?.cameraManager?.getCameraBy(nabtoId)
        hwSensitivity = findViewById(R.id.settingsSensitivity)
        hwDetection = findViewById(R.id.settingsDetection)
        hwNotification = findViewById(R.id.settingsNotifications)
        flLoading = findViewById(R.id.flLoading)
        lnDetectionFrame = findViewById(R.id.lnDetectionFrame)

        val cameraManager = App.instance!!.cameraManager
        // The answer arrives later through getCameraNotificationSucces or
        // getCamerNotificationFailed.
        cameraManager.getCameraNotification(camera!!, this)

        // The notification switch is wired only when compareVersions does not rank the firmware
        // below "2.1".
        if (StringUtils.compareVersions(camera!!.firmwareVersion, "2.1") >= 0) {
            // Turns a check change into a click, so the click handler below decides the new value;
            // nothing is forwarded while the flag is false.
            hwNotification?.setOnCheckedChangeListener { _, _ ->
                if (isOnCheckedListenerActive) hwNotification?.performClick()
            }
            hwNotification?.setOnClickListener {
                // The toggle follows the camera's cached value, not the switch: if cached true,
                // false is sent and the switch unchecked, otherwise true. The flag is lowered
                // around setChecked so the change listener does not call performClick and loop
                // back here.
                when {
                    camera!!.enabledMotionDetectionNotification -> {
                        isOnCheckedListenerActive = false
                        App.instance?.cameraManager?.updateCameraNotification(false, camera!!, this)
                        hwNotification?.setChecked(false)
                        isOnCheckedListenerActive = true
                    }                    else -> {
                        isOnCheckedListenerActive = false
                        App.instance?.cameraManager?.updateCameraNotification(true, camera!!, this)
                        hwNotification?.setChecked(true)
                        isOnCheckedListenerActive = true
                    }
                }
            }
        }
        else {
            // Firmware below 2.1 hides lnDetectionFrame.
            lnDetectionFrame?.visibility = View.GONE
        }


        hwSensitivity?.setOnClickListener {
            goToSensitivityScreen()
        }

        // getDetectionState in onResume shows the overlay again while loadedOnce is false.
        flLoading?.visibility = View.GONE

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar?.let { toolbar ->
            ToolbarHelper.setTitle(toolbar, R.string.settings_detection_view_title)
            toolbar.setNavigationIcon(R.drawable.ic_back_chevron)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Launches on the main thread because the failure path of getDetectionState may call it from a
     * coroutine; the dialog replaces the content view, joins the back stack and uses identifier 1.
     */
    internal fun showErrorDialog(errorMessage: String) {
        if (!isDestroyed) {
            GlobalScope.launch(Dispatchers.Main) {
                val title = getString(R.string.add_camera_something_wrong)
                appDialog = DialogError.newInstance(title, errorMessage, 1)
                (appDialog as DialogError).setButtonListener(this@SettingsDetectionActivity)

                supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("app_dialog")
                    .replace(android.R.id.content, appDialog!!).commit()
            }
        }
    }

    /**
     * Either dialog button closes the screen, since it cannot work without the detection state.
     */
    override fun cancelButtonTapped(identifier: Int) {
        finish()
    }

    override fun yesButtonTapped(identifier: Int) {
        finish()
    }

    /**
     * Runs on every onResume. The callbacks write responseType and error, which the main-thread
     * block reads after withContext returns; if neither callback has run, responseType stays
     * FAILED and error null, giving a dialog with an empty message.
     */
    private fun getDetectionState() {
        if (!loadedOnce) {
            flLoading?.visibility = View.VISIBLE
        }

        var responseType: SettingsResponseTypes = SettingsResponseTypes.FAILED
        var error: NabtoRequestError? = null

        settingsDetectionActivityScope.launch {
            withContext(settingsDetectionActivityJob) {
                CameraApi.getMotionDetectionState(
                    camera!!,
                    NabtoRequestType.NORMAL,
                    {
                        responseType = SettingsResponseTypes.SUCCESS
                        // Only 1 means detection is enabled; any other value turns it off.
                        camera?.isMotionDetectionEnabled = it.motionDetection == 1
                        camera?.sensitivity = it.sensitivity

                        // Each zone is a Rect from start (s_) to end (e_) points. Rect.isEmpty is
                        // true when left >= right or top >= bottom, so (0,0,0,0) or (10,5,4,20) is
                        // dropped and only real zones are kept.
                        val zones = mutableListOf<Rect>()
                        val zone0 = Rect(it.s_x0, it.s_y0, it.e_x0, it.e_y0)
                        val zone1 = Rect(it.s_x1, it.s_y1, it.e_x1, it.e_y1)
                        val zone2 = Rect(it.s_x2, it.s_y2, it.e_x2, it.e_y2)

                        if (!zone0.isEmpty) {
                            zones.add(zone0)
                        }
                        if (!zone1.isEmpty) {
                            zones.add(zone1)
                        }
                        if (!zone2.isEmpty) {
                            zones.add(zone2)
                        }

                        //Validate zones
                        camera?.let { camera ->
                            val cameraModel = camera.modelName ?: ""
                            // A null model name is passed as an empty string.
                            camera.detectionZones = MotionDetectionZoneValidator.getValidZones(
                                zones,
                                cameraModel
                            )
                        }

                        //Prevent the loading screen from showing up again on orientation change
                        loadedOnce = true
                    },
                    {
                        responseType = SettingsResponseTypes.FAILED
                        error = it
                    }
                )
            }

            // View work and dialogs must run on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                when (responseType) {
                    SettingsResponseTypes.SUCCESS -> {
                        setSensitivityState()
                        flLoading?.let {
                            // Fades the overlay out over 300 ms and only then removes it from
                            // layout.
                            it.animate().alpha(0F).setDuration(300).withEndAction {
                                flLoading?.visibility = View.GONE
                            }.start()
                        }
                    }
                    SettingsResponseTypes.FAILED -> {
                        // A null error gives an empty message.
                        val errorMessage = error?.errorMessage() ?: ""
                        showErrorDialog(errorMessage)
                        Log.d(TAG, "Failed to get motion detection zones")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Called only after a successful fetch, so the zone row cannot be opened before the zones are
     * known.
     */
    internal fun setSensitivityState() {
        hwDetection?.setOnClickListener {
            goToDetectionScreen()
        }
        // Null or empty zones mean detection covers the full picture.
        val isForcedFullScreen = camera?.detectionZones.isNullOrEmpty()

        if (isForcedFullScreen) {
            hwDetection!!.setSubtext(getString(R.string.settings_detection_zones_fullscreen))
        }
        else {
            hwDetection!!.setSubtext(getString(R.string.settings_detection_zones_set))
        }

        // Maps sensitivity 1 to 5 onto labels; any other value leaves the subtext unchanged.
        when (camera!!.sensitivity) {
            1 -> hwSensitivity!!.setSubtext(getString(R.string.camera_sensitivity_value_minimum))
            2 -> hwSensitivity!!.setSubtext(getString(R.string.camera_sensitivity_value_low))
            3 -> hwSensitivity!!.setSubtext(getString(R.string.camera_sensitivity_value_medium))
            4 -> hwSensitivity!!.setSubtext(getString(R.string.camera_sensitivity_value_high))
            5 -> hwSensitivity!!.setSubtext(getString(R.string.camera_sensitivity_value_maximum))
        }
    }

    /**
     * Passes the id, name and current sensitivity so the next screen can start from the stored
     * value.
     */
    private fun goToSensitivityScreen() {
        val intent = Intent(this, SettingsDetectionSensitivityActivity::class.java)
        intent.putExtra("nabtoId", camera!!.nabtoId)
        intent.putExtra("name", camera!!.name)
        intent.putExtra("sensitivity", camera!!.sensitivity)
        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    private fun goToDetectionScreen() {
        // The zone editor shares this class's simple name, so the full package path picks it.
        val intent = Intent(this, nl.daldevio.android.cameras.camera.settings.detection.zone.SettingsDetectionActivity::class.java)
        intent.putExtra("nabtoId", camera!!.nabtoId)
        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    override fun onResume() {
        super.onResume()
        // Fetching again on resume shows changes made on the sensitivity or zone screens.
        getDetectionState()
    }

    /**
     * Plays the reverse slide of the one used when opening sub screens.
     */
    public override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    override fun onSaveInstanceState(
        outState: Bundle
    ) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("loadedOnce", loadedOnce)
    }

    /**
     * Stores the value that was sent as the cached state, so the next click toggles from it.
     */
    override fun updateCamerNotificationSucces(isNotificationEnabled: UpdateCameraNotificationEasyOnlineRequestBody) {
        camera!!.enabledMotionDetectionNotification = isNotificationEnabled.notification
    }

    /**
     * On failure the switch goes back to the cached value on the UI thread, with the flag lowered
     * so the revert does not fire a click.
     */
    override fun updateCamerNotificationFailed(exception: Throwable?) {
        Log.d("notification", "update notification failed " + exception)
        runOnUiThread {
            camera?.let { camera ->
                isOnCheckedListenerActive = false
                hwNotification?.setChecked(camera.enabledMotionDetectionNotification)
                isOnCheckedListenerActive = true
            }
        }
    }

    /**
     * Raises the flag only after the switch shows the server value, so from here on user check
     * changes are forwarded.
     */
    override fun getCameraNotificationSucces(isNotificationEnabled: GetCameraNotificationEasyOnlineResponseBody) {
        camera!!.enabledMotionDetectionNotification = isNotificationEnabled.notification
        hwNotification?.setChecked(isNotificationEnabled.notification)
        isOnCheckedListenerActive = true
    }

    /**
     * Only logs; the flag is not raised here.
     */
    override fun getCamerNotificationFailed(exception: Throwable?) {
        Log.d("notification", "get notification failed " + exception)
    }
}
