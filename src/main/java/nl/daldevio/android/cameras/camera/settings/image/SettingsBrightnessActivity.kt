/*
 * Shows a screen where the user picks indoor or outdoor brightness for one camera and, if the
 * camera supports it, turns WDR on or off. onCreate finds the camera from the "nabtoId" extra,
 * checks the row given by the "status" extra, then wires the click handlers. A row click checks
 * the new choice at once, shows the loading overlay and sends the request on an IO coroutine
 * scope. The callbacks switch to the main thread to hide the overlay and then keep the new status
 * or close the screen. On failure the rows go back to currentStatus and an error dialog replaces
 * the content.
 */
package nl.daldevio.android.cameras.camera.settings.image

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

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.BrightnessStatus
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper

class SettingsBrightnessActivity : CamerasBaseActivity() {

    var camera: Camera? = null
    private var toolbar: Toolbar? = null
    private var settingsOutdoor: HWListItem? = null
    private var settingsIndoor: HWListItem? = null
    private var settingsWdr: HWListItem? = null
    private var lnWdr: LinearLayout? = null
    var flLoading: FrameLayout? = null
    private var appDialog: AppDialog? = null
    /**
     * Starts as INDOOR, is replaced by the intent extra in onCreate, and changes only after a
     * successful brightness request, so it holds the last confirmed mode.
     */
    var currentStatus = BrightnessStatus.INDOOR
    private var isOnCheckedListenerActive: Boolean = true
    /**
     * True only for cameras with WDR; it decides whether a successful brightness change keeps this
     * screen open or closes it.
     */
    var cameraSupportMultipleOptions = false
    private val settingsBrightnessJob = Job()
    /**
     * Every network call from this screen runs on this IO scope, which shares the single Job
     * above.
     */
    private val settingsBrightnessScope = CoroutineScope(Dispatchers.IO + settingsBrightnessJob)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_brightness)
        // A missing extra becomes an empty id before the camera lookup.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.instance!!.cameraManager.getCameraBy(nabtoId)
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        settingsOutdoor = findViewById(R.id.settingsOutdoor)
        settingsIndoor = findViewById(R.id.settingsIndoor)
        settingsWdr = findViewById(R.id.settingsWdr)
        lnWdr = findViewById(R.id.lnWdr)
        flLoading = findViewById(R.id.flLoading)
        toolbar?.let {
            ToolbarHelper.setTitle(it, R.string.settings_brightness)
            it.setNavigationIcon(R.drawable.ic_back_chevron)
            it.setNavigationOnClickListener { onBackPressed() }
        }
        // The row for the status passed in is checked before any listener is attached.
        currentStatus = intent.getSerializableExtra("status") as BrightnessStatus
        changeBrightness(currentStatus)

        setUpBrightnessChangeListeners()

        flLoading?.visibility = View.GONE
        cameraSupportMultipleOptions = camera?.supportsWDR == true
    }

    override fun finish() {
        super.finish()
        // Plays the slide-out animation whenever the screen closes, whether by Back or after a
        // successful change.
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    private fun setUpBrightnessChangeListeners() {
        settingsIndoor?.setOnClickListener {
            //set to indoor if it was outdoor
            if (currentStatus != BrightnessStatus.INDOOR) {
                startSetBrightnessMode(camera!!, BrightnessStatus.INDOOR)
            }
        }
        // The radio button itself takes no taps, so every tap goes through the row's listener.
        settingsIndoor?.setRadioButtonClickable(false)

        settingsOutdoor?.setOnClickListener {
            //set to outdoor if it was indoor
            if (currentStatus != BrightnessStatus.OUTDOOR) {
                startSetBrightnessMode(camera!!, BrightnessStatus.OUTDOOR)
            }
        }
        settingsOutdoor?.setRadioButtonClickable(false)

        if (camera?.supportsWDR == true) {
            settingsWdr?.setOnClickListener {
                settingsBrightnessScope.launch {
                    // The stored flag changes only on success, so each tap asks for the opposite
                    // of the last confirmed WDR state.
                    if (camera?.isWDREnabled == true) {
                        toggleWDRState(false)
                    } else {
                        toggleWDRState(true)
                    }
                }
            }
            settingsWdr?.setRadioButtonClickable(false)
            settingsWdr?.setChecked(camera?.isWDREnabled == true)
        } else {
            // Hides the whole WDR row when the camera has no WDR support.
            lnWdr?.visibility = View.GONE
        }
    }

    private fun startSetBrightnessMode(camera: Camera, brightnessStatus: BrightnessStatus) {
        // The overlay and the checked row change before the request is sent, while currentStatus
        // keeps the old value until success.
        flLoading?.visibility = View.VISIBLE
        changeBrightness(brightnessStatus)
        settingsBrightnessScope.launch {
            setBrightnessMode(camera, brightnessStatus)
        }
    }

    private suspend fun setBrightnessMode(camera: Camera, brightnessStatus: BrightnessStatus) {
        // The callbacks may run off the main thread, so each one launches on Main before it
        // touches views.
        CameraApi.setBrightness(camera,
                NabtoRequestType.NORMAL,
                brightnessStatus,
                {
                    GlobalScope.launch(Dispatchers.Main) {
                        flLoading?.visibility = View.GONE
                        // Example: a WDR camera switching from indoor to outdoor stays open with
                        // currentStatus set to OUTDOOR, while a camera without WDR closes after
                        // success.
                        if (cameraSupportMultipleOptions) {
                            currentStatus = brightnessStatus
                        } else {
                            finish()
                        }
                    }
                },
                { e: NabtoRequestError? ->
                    GlobalScope.launch(Dispatchers.Main) { showErrorDialog(e?.errorMessage() ?: "") }

                })
    }

    suspend fun toggleWDRState(on: Boolean) {
        // The checkbox and overlay update on the main thread without waiting, and the request goes
        // on right away.
        GlobalScope.launch(Dispatchers.Main) {
            settingsWdr?.setChecked(on)
            flLoading?.setVisibility(View.VISIBLE)
        }

        CameraApi.toggleWDR(camera!!,
                on,
                onSuccess = { _ ->
                    GlobalScope.launch(Dispatchers.Main) {
                        flLoading?.setVisibility(View.GONE)
                        camera?.isWDREnabled = on
                    }
                },
                onFailure = { e -> GlobalScope.launch(Dispatchers.Main) {
                        flLoading?.setVisibility(View.GONE)
                        Log.d("test", "toggle wdr failed = " + e?.errorMessage())
                        // Puts the checkbox back to the state it had before the tap.
                        settingsWdr?.setChecked(!on)

                    }
                    })
    }

    fun showErrorDialog(message: String) {
        // A late callback can arrive after the activity is gone, and no fragment transaction is
        // started then.
        if (!this.isDestroyed) {
            // Puts the rows back to the last confirmed status, undoing the change made before the
            // request.
            changeBrightness(currentStatus)
            flLoading?.visibility = View.GONE
            val title: String = getString(R.string.add_camera_something_wrong)
            val instance = DialogError.newInstance(title, message, 1)
            supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("app_dialog")
                    .replace(android.R.id.content, instance)
                    .commit()
            appDialog = instance
        }
    }


    /**
     * A status other than INDOOR or OUTDOOR leaves both rows as they are.
     */
    private fun changeBrightness(brightnessStatus: BrightnessStatus) {
        isOnCheckedListenerActive = false

        if (brightnessStatus == BrightnessStatus.INDOOR) {
            settingsIndoor?.setChecked(true)
            settingsOutdoor?.setChecked(false)
        } else if (brightnessStatus == BrightnessStatus.OUTDOOR) {
            settingsIndoor?.setChecked(false)
            settingsOutdoor?.setChecked(true)
        }

        isOnCheckedListenerActive = true
    }
}
