/*
 * Shows and edits one camera's image settings: night vision, brightness, upside-down orientation,
 * bitrate, framerate and resolution, plus a restore-defaults action. The camera comes from the
 * app's camera manager, looked up by the "nabtoId" extra, and its settings are loaded again on
 * every resume through a coroutine scope on the IO dispatcher. The upside-down switch runs a
 * chain: a mirror request, then a flip request, then toggleUpsideDownButton, which reconciles the
 * two flags. Any request that returns no result opens an error dialog, and either dialog button
 * closes the activity.
 */
package nl.daldevio.android.cameras.camera.settings.image

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraInfraredMode
import nl.daldevio.android.cameras.camera.settings.image.enums.BrightnessStatus
import nl.daldevio.android.cameras.camera.settings.image.enums.FlippedStatus
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper
import nl.daldevio.android.cameras.util.CameraBitrateHelper
// The extension is imported under another name: the private member of the same name would shadow it.
import nl.daldevio.android.cameras.camera.settings.image.resetToDefaultImageSettings as resetImageSettings

class SettingsImageActivity : CamerasBaseActivity(), AppDialog.ButtonListener {

    internal var camera: Camera? = null
    private var toolbar: Toolbar? = null
    private var appDialog: AppDialog? = null

    /**
     * Local copies of the camera's orientation flags, starting as false. Only sync results and
     * request responses change them, and toggleUpsideDownButton reads them together.
     */
    private var isFlipped: Boolean = false
    private var isMirrored: Boolean = false
    /**
     * Cached mode and status, passed as the "status" extra when the night-vision or brightness
     * screen opens; they keep these defaults until a sync result arrives.
     */
    private var infraredMode = CameraInfraredMode.Off
    private var brightnessStatus = BrightnessStatus.INDOOR

    private var btnNightVision: HWListItem? = null
    private var btnBrightness: HWListItem? = null
    private var btnUpsideDown: HWListItem? = null
    private var bitrateItem: HWListItem? = null
    private var framerateItem: HWListItem? = null
    private var resolutionItem: HWListItem? = null
    private var restoreSettingsButton: HWListItem? = null
    internal var flLoading: FrameLayout? = null

    /**
     * All requests launched here share this Job, and the scope runs them on the IO dispatcher, so
     * UI work must switch to the main thread itself.
     */
    private val settingsImageActivityJob = Job()
    private val settingsImageActivityScope = CoroutineScope(Dispatchers.IO + settingsImageActivityJob)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_image)

        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        // The view references below are nullable because they are assigned here, after
        // construction; every later use goes through safe calls.
        camera = App.getInstance()!!.cameraManager.getCameraBy(nabtoId)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        btnNightVision = findViewById(R.id.settingsNight)
        btnBrightness = findViewById(R.id.settingsBrightness)
        btnUpsideDown = findViewById(R.id.settingsToggle)
        bitrateItem = findViewById(R.id.bitrateItem)
        framerateItem = findViewById(R.id.framerateItem)
        resolutionItem = findViewById(R.id.resolutionItem)
        restoreSettingsButton = findViewById(R.id.restoreSettingsButton)
        flLoading = findViewById(R.id.flLoading)

        toolbar?.apply {
            ToolbarHelper.setTitle(this, R.string.settings_image_view_title)
            setNavigationIcon(R.drawable.ic_back_chevron)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so values changed in the bitrate, framerate,
        // night-vision or brightness screens show up when the user comes back here.
        getData(camera!!)
    }

    public override fun finish() {
        super.finish()
        // Applied after super.finish so the closing slide runs the opposite way to the forward
        // slide used when the sub-screens open.
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    // Upside down means flipped and mirrored together; a half-applied state is switched back off.
    private fun toggleUpsideDownButton() {
        Log.d("toggleButton", "flip mode = $isFlipped mirror mode = $isMirrored")

        // Example: flipped true and mirrored false leads to setFlippedOff. An OFF response sets
        // isFlipped to false and calls this method again, which now takes the first branch, clears
        // the switch and attaches the listeners. On the first pass setChecked runs before
        // setListeners, so no checked-change listener is attached yet.
        when {
            !isFlipped && !isMirrored -> {
                btnUpsideDown?.setChecked(false)
                setListeners()
            }
            isFlipped && isMirrored -> {
                btnUpsideDown?.setChecked(true)
                setListeners()
            }
            !isFlipped && isMirrored -> {
                setMirroredOff(camera!!)
            }
            isFlipped && !isMirrored -> {
                setFlippedOff(camera!!)
            }
        }
    }

    private fun setListeners() {

        btnNightVision?.setOnClickListener { goToNightVisionSettings(camera!!) }

        btnBrightness?.setOnClickListener { goToBrightnessSettings(camera!!) }

        // Checking or unchecking only starts the mirror request. The flip request follows from
        // setMirroredCoroutineResponse, so the two are always sent one after the other, mirror
        // first.
        btnUpsideDown?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setMirroredOn(camera!!)
            } else {
                setMirroredOff(camera!!)
            }
        }

        bitrateItem?.setOnClickListener { goToBitrateSettings(camera!!) }

        framerateItem?.setOnClickListener { goToFramerateSettings(camera!!) }

        restoreSettingsButton?.setOnClickListener { resetToDefaultImageSettings(camera!!) }
    }

    /**
     * Can be called from IO coroutines because the dialog work is posted to the main dispatcher.
     * The dialog replaces the whole content view and is added to the back stack under
     * "app_dialog", with identifier 1.
     */
    internal fun showErrorDialog(message: String?) {
        if (!isDestroyed) {
            GlobalScope.launch(Dispatchers.Main) {
                val title = this@SettingsImageActivity.resources.getString(R.string.add_camera_something_wrong)
                appDialog = DialogError.newInstance(title, message, 1)
                appDialog!!.setButtonListener(this@SettingsImageActivity)
                supportFragmentManager.beginTransaction().addToBackStack("app_dialog").replace(android.R.id.content, appDialog as Fragment).commit()
            }
        }
    }

    /**
     * Both dialog buttons close the screen, whatever the identifier.
     */
    override fun cancelButtonTapped(identifier: Int) {
        finish()
    }

    override fun yesButtonTapped(identifier: Int) {
        finish()
    }

    private fun goToBitrateSettings(camera: Camera) {
        val intent = Intent(this, SettingsBitrateActivity::class.java)
        intent.putExtra("nabtoId", camera.nabtoId)
        // The current value goes with the camera id, so the next screen can show it before it
        // loads anything.
        intent.putExtra("bitrate", camera.bitrate)
        startActivity(intent)

        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    private fun goToFramerateSettings(camera: Camera) {
        val intent = Intent(this, SettingsFramerateActivity::class.java)
        intent.putExtra("nabtoId", camera.nabtoId)
        intent.putExtra("framerate", camera.framerate)
        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    private fun goToNightVisionSettings(camera: Camera) {
        val intent = Intent(this, SettingsNightVisionActivity::class.java)
        intent.putExtra("nabtoId", camera.nabtoId)
        intent.putExtra("name", camera.name)
        intent.putExtra("status", infraredMode)
        startActivity(intent)

        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    private fun goToBrightnessSettings(camera: Camera) {
        val intent = Intent(this, SettingsBrightnessActivity::class.java)
        intent.putExtra("nabtoId", camera.nabtoId)
        intent.putExtra("name", camera.name)
        intent.putExtra("status", brightnessStatus)
        startActivity(intent)

        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    /**
     * Loading runs off the main thread. Results reach the UI through the internal display and
     * response methods below.
     */
    private fun getData(camera: Camera) {
        settingsImageActivityScope.launch {
            loadImageSettings(camera)
        }
    }

    internal fun displayImageSettings() {

        framerateItem?.subtext = getString(R.string.camera_settings_image_frames_row_frames_per_second_setting, camera?.framerate ?: 0)
        // The framerate text is still filled in, but the row is always hidden.
        framerateItem?.visibility = View.GONE
        bitrateItem?.subtext = CameraBitrateHelper.displayStringFor(camera?.bitrate ?: 0, this)
        // The resolution falls back to 720 when the camera has none: streamResolution 1080 gives
        // "Full HD 1080p", and null gives "Full HD 720p".
        resolutionItem?.subtext = "Full HD ${camera?.streamResolution ?: 720}p"
    }

    /**
     * A null result leaves the cached status and the subtext unchanged. Otherwise the text shows
     * indoor or outdoor, and the WDR abbreviation is added after a comma only when the camera both
     * supports WDR and has it enabled.
     */
    internal fun getBrightnessCoroutineResponse(result: BrightnessStatus?) {
        result?.let {
            brightnessStatus = result
            when (brightnessStatus) {
                BrightnessStatus.INDOOR -> btnBrightness?.subtext = getString(R.string.settings_image_indoor)
                BrightnessStatus.OUTDOOR -> btnBrightness?.subtext = getString(R.string.settings_image_outdoor)
                else -> {}
            }

            if (camera?.supportsWDR ?: false) {
                if (camera?.isWDREnabled ?: false) {
                    btnBrightness?.subtext = btnBrightness?.subtext.toString() + ", " + getString(R.string.camera_feature_wdr_abbreviation)
                }
            }
        }
    }

    /**
     * Takes the orientation flags first and reconciles them with toggleUpsideDownButton. That can
     * start a corrective mirror or flip request before the night-vision text is set. Any infrared
     * mode other than Off, On or Auto leaves the cached mode and the text unchanged.
     */
    internal fun getDynamicSyncCoroutineResponse(camera: Camera?) {
        camera?.let {
            isMirrored = it.isMirrored
            isFlipped = it.isFlipped
            toggleUpsideDownButton()

            when (it.infraredMode) {
                CameraInfraredMode.Off -> {
                    infraredMode = CameraInfraredMode.Off
                    btnNightVision?.subtext = getString(R.string.settings_off)
                }
                CameraInfraredMode.On -> {
                    infraredMode = CameraInfraredMode.On
                    btnNightVision?.subtext = getString(R.string.settings_on)
                }
                CameraInfraredMode.Auto -> {
                    infraredMode = CameraInfraredMode.Auto
                    btnNightVision?.subtext = getString(R.string.settings_auto)
                }
                else -> {}
            }
        }
    }

    /**
     * Runs on the IO coroutine that made the request, not on the main thread. A successful mirror
     * change goes straight on to the matching flip request, with ON leading to flip on and OFF to
     * flip off.
     */
    private fun setMirroredCoroutineResponse(result: MirrorStatus?, error: NabtoRequestError?) {
        if (result != null) {
            when (result) {
                MirrorStatus.ON -> {
                    isMirrored = true
                    setFlippedOn(camera!!)
                }
                MirrorStatus.OFF -> {
                    isMirrored = false
                    setFlippedOff(camera!!)
                }
                else -> {}
            }
        } else {
            // A null result is treated as a failure even without an error, and then the dialog
            // shows an empty message.
            var message = ""
            if (error != null) {
                message = error.errorMessage() ?: ""
            }
            showErrorDialog(message)
        }
    }

    private fun setMirroredOn(camera: Camera) {
        // The request fills these vars as its outputs. They stay null if the request
        // sets neither, and that is then handled as an error with an empty message.
        var mirrored: MirrorStatus? = null
        var error: NabtoRequestError? = null
        settingsImageActivityScope.launch {
            // async followed at once by await makes the launch wait for the request, so the
            // captured vars are read only after the request has filled them.
            async {
                launchMirrorModeOn(camera, { mirrored = it }, { error = it })
            }.await()
            setMirroredCoroutineResponse(mirrored, error)
        }
    }

    private fun setMirroredOff(camera: Camera) {
        var mirrored: MirrorStatus? = null
        var error: NabtoRequestError? = null
        settingsImageActivityScope.launch {
            async {
                setMirroredOffRequest(camera, { mirrored = it }, { error = it })
            }.await()
            setMirroredCoroutineResponse(mirrored, error)
        }
    }

    /**
     * Each status updates isFlipped and calls toggleUpsideDownButton again, which ends the
     * mirror-then-flip chain. If the mirror step changed but this step failed, the error dialog is
     * shown instead.
     */
    private fun getFlippedCoroutineResponse(result: FlippedStatus?, error: NabtoRequestError?) {
        if (result != null) {
            when (result) {
                FlippedStatus.ON -> {
                    isFlipped = true
                    toggleUpsideDownButton()
                }
                FlippedStatus.OFF -> {
                    isFlipped = false
                    toggleUpsideDownButton()
                }
                else -> {}
            }
        } else {
            var message = ""
            if (error != null) {
                message = error.errorMessage() ?: ""
            }
            showErrorDialog(message)
        }
    }

    private fun setFlippedOn(camera: Camera) {
        var flipped: FlippedStatus? = null
        var error: NabtoRequestError? = null
        settingsImageActivityScope.launch {
            async {
                setFlippedOnRequest(camera, { flipped = it }, { error = it })
            }.await()
            // Switches to the main thread because toggleUpsideDownButton changes the switch and
            // its listeners.
            withContext(Dispatchers.Main) { getFlippedCoroutineResponse(flipped, error) }
        }
    }

    private fun setFlippedOff(camera: Camera) {
        var flipped: FlippedStatus? = null
        var error: NabtoRequestError? = null
        settingsImageActivityScope.launch {
            async {
                setFlippedOffRequest(camera, { flipped = it }, { error = it })
            }.await()
            withContext(Dispatchers.Main) { getFlippedCoroutineResponse(flipped, error) }
        }
    }

    private fun resetToDefaultImageSettings(camera: Camera) {
        // The loading overlay is shown on the main thread before the reset work moves to the IO
        // scope.
        flLoading?.visibility = View.VISIBLE
        settingsImageActivityScope.launch {
            // The qualified receiver calls the renamed extension, not this private method of the
            // same name, which would otherwise call itself.
            this@SettingsImageActivity.resetImageSettings(camera)
        }
    }
}
