/*
 * Lets the user pick a camera's night-vision (infrared) mode from three list items: On, Off and
 * Auto. onCreate reads the camera and its current mode from the intent, checks the matching item
 * and wires the click listeners. Tapping any other item shows the loading overlay, checks that
 * item at once and sends the new mode from a background coroutine. Success hides the overlay and
 * closes the screen, while failure re-checks currentInfraredMode and shows an error dialog.
 */
package nl.daldevio.android.cameras.camera.settings.image

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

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
import nl.daldevio.android.cameras.camera.models.CameraInfraredMode
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper

class SettingsNightVisionActivity : CamerasBaseActivity() {

    private var toolbar: Toolbar? = null
    private var camera: Camera? = null
    private var settingsOn: HWListItem? = null
    private var settingsOff: HWListItem? = null
    private var settingsAuto: HWListItem? = null
    /**
     * Holds the mode read from the intent and is the only mode click handlers and error recovery
     * compare against.
     */
    private var currentInfraredMode: CameraInfraredMode = CameraInfraredMode.Auto
    private var isOnCheckedListenerActive: Boolean = true
    private val settingsNightVisionJob: CompletableJob
    private val settingsNightVisionScope: CoroutineScope
    private var appDialog: AppDialog? = null
    internal var flLoading: FrameLayout? = null

    /**
     * Coroutines started through settingsNightVisionScope run on the IO dispatcher under
     * settingsNightVisionJob.
     */
    init {
        settingsNightVisionJob = Job()
        settingsNightVisionScope = CoroutineScope(Dispatchers.IO + settingsNightVisionJob)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_night_vision)

        // Looks up the camera by the "nabtoId" extra through the app-wide camera manager.
        camera = App.instance!!.cameraManager.getCameraBy(intent.getStringExtra("nabtoId") ?: "")

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        settingsOn = findViewById(R.id.settingsOn)
        settingsOff = findViewById(R.id.settingsOff)
        settingsAuto = findViewById(R.id.settingsAuto)
        flLoading = findViewById(R.id.flLoading)

        toolbar?.apply {
            ToolbarHelper.setTitle(this, R.string.settings_image_night_vision)
            setNavigationIcon(R.drawable.ic_back_chevron)
            setNavigationOnClickListener { onBackPressed() }
        }

        // The "status" extra must hold a CameraInfraredMode, and a missing extra makes this cast
        // throw.
        currentInfraredMode = intent.getSerializableExtra("status") as CameraInfraredMode
        highlightInfraredMode(currentInfraredMode)
        setUpNightVisionChangeListeners()
        flLoading?.visibility = View.GONE
    }

    /**
     * Every close path plays the slide-out animation, both the back arrow and a successful mode
     * change.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    /**
     * Each item's own radio button is made non-clickable, so taps reach only the item listener.
     * Tapping the item that is already current sends nothing: with Auto current, tapping Off sends
     * Off and tapping Auto is ignored.
     */
    private fun setUpNightVisionChangeListeners() {
        settingsOn?.setOnClickListener {
            val infraActive = currentInfraredMode == CameraInfraredMode.On
            if (!infraActive) startSetNightVisionMode(camera!!, CameraInfraredMode.On)
        }
        settingsOn?.setRadioButtonClickable(false)

        settingsOff?.setOnClickListener {
            val infraActive = currentInfraredMode == CameraInfraredMode.Off
            if (!infraActive) startSetNightVisionMode(camera!!, CameraInfraredMode.Off)
        }
        settingsOff?.setRadioButtonClickable(false)

        settingsAuto?.setOnClickListener {
            val infraActive = currentInfraredMode == CameraInfraredMode.Auto
            if (!infraActive) startSetNightVisionMode(camera!!, CameraInfraredMode.Auto)
        }
        settingsAuto?.setRadioButtonClickable(false)
    }

    /**
     * The new item is checked before the camera answers, and the overlay stays visible until a
     * callback hides it.
     */
    private fun startSetNightVisionMode(camera: Camera, mode: CameraInfraredMode) {
        flLoading?.visibility = View.VISIBLE
        highlightInfraredMode(mode)
        settingsNightVisionScope.launch { setNightVisionMode(camera, mode) }
    }

    /**
     * The API callbacks switch to the main thread before touching views. Success closes the screen
     * without updating currentInfraredMode, and an error passes its message, or an empty string
     * when the error is null.
     */
    private suspend fun setNightVisionMode(camera: Camera, mode: CameraInfraredMode) {
        CameraApi.setInfraredMode(camera, NabtoRequestType.NORMAL, mode, {
            GlobalScope.launch(Dispatchers.Main) {
                flLoading?.visibility = View.GONE
                finish()
            }
        }, { error ->
            GlobalScope.launch(Dispatchers.Main) {
                showErrorDialog(error?.errorMessage().orEmpty())
            }
        })
    }

    /**
     * Does nothing once the activity is destroyed. Otherwise it re-checks the unchanged
     * currentInfraredMode to undo the early highlight.
     */
    internal fun showErrorDialog(errorMessage: String) {
        if (!this.isDestroyed) {
            highlightInfraredMode(currentInfraredMode)
            flLoading?.visibility = View.GONE

            val title = getString(R.string.add_camera_something_wrong)
            val errorDialogFragment = DialogError.newInstance(title, errorMessage, 1)

            val fragmentManager = supportFragmentManager
            // The dialog replaces the window content and goes on the back stack as "app_dialog",
            // so Back removes it again.
            fragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, errorDialogFragment)
                .commit()
            appDialog = errorDialogFragment
        }
    }

    /**
     * Leaves exactly one item checked for the three known modes, and any other value changes
     * nothing.
     */
    private fun highlightInfraredMode(mode: CameraInfraredMode) {
        isOnCheckedListenerActive = false
        if (mode == CameraInfraredMode.On) {
            settingsOn?.setChecked(true)
            settingsOff?.setChecked(false)
            settingsAuto?.setChecked(false)
        } else if (mode == CameraInfraredMode.Off) {
            settingsOn?.setChecked(false)
            settingsOff?.setChecked(true)
            settingsAuto?.setChecked(false)
        } else if (mode == CameraInfraredMode.Auto) {
            settingsOn?.setChecked(false)
            settingsOff?.setChecked(false)
            settingsAuto?.setChecked(true)
        }
        isOnCheckedListenerActive = true
    }
}
