/*
 * Shows an overlay where the user picks the preferred stream type and the camera's infrared mode,
 * or opens general settings, recordings or connection settings. Once the view exists, it reads the
 * current infrared mode on an IO-dispatched scope and highlights the stored stream type. Every tap
 * goes through onClick, which routes by view id. Network results come back as callbacks that
 * switch to the main thread, record previousStatus and recolour the mode labels while a view
 * exists. Failures show an error dialog after restoring the last known mode, and dismissal
 * notifies the host, fades the view out, then removes the fragment.
 */
package nl.daldevio.android.cameras.camera.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraInfraredMode
import nl.daldevio.android.cameras.camera.settings.CameraGeneralSettingsActivity
import nl.daldevio.android.cameras.camera.settings.connection.CameraSettingsConnectionActivity
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.nabto.NabtoManager
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.recordings.RecordingsActivity
import nl.daldevio.android.cameras.stream.CameraStreamType

class StreamSettingsFragment(var camera: Camera) : Fragment(), View.OnClickListener {

    var clMain: ConstraintLayout? = null
    var lnMain: LinearLayout? = null
    var tvQualtiy: TextView? = null
    var tvSpeed: TextView? = null

    var tvOn: TextView? = null
    var tvOff: TextView? = null
    var tvAuto: TextView? = null

    var ivGeneral: ImageView? = null
    var ivTimeLine: ImageView? = null
    var ivConnection: ImageView? = null

    /**
     * Coroutines launched from this scope run on IO threads, so any UI work inside their callbacks
     * has to switch to Dispatchers.Main.
     */
    private val cameraSettingsFragmentJob: CompletableJob = Job()
    private val cameraSettingsFragmentScope = CoroutineScope(Dispatchers.IO + cameraSettingsFragmentJob)

    var mNabtoManager: NabtoManager? = null
    var nabtoId: String? = null
    var usedPassword: String? = null

    /**
     * Holds the error dialog most recently added by showErrorDialog.
     */
    var appDialog: AppDialog? = null

    /**
     * The host gets updateStreamType when the user picks a priority, and onStreamSettingsDismissed
     * at the start of dismissDialog, before the fade begins.
     */
    interface StreamSettingsCallback {
        fun updateStreamType(cameraStreamType: CameraStreamType)
        fun onStreamSettingsDismissed()
    }

    /**
     * When this is null, a priority change is only stored in the app settings and recoloured here.
     */
    var updateCallback: StreamSettingsCallback? = null

    /**
     * This fragment is the single click listener for all ten views. If an id is missing from the
     * layout, its field stays null and the ?. calls skip it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.camera_settings_dialog, container, false)
        clMain = view?.findViewById(R.id.clMain)
        lnMain = view?.findViewById(R.id.lnMain)
        tvQualtiy = view?.findViewById(R.id.tvQuality)
        tvSpeed = view?.findViewById(R.id.tvSpeed)
        tvOn = view?.findViewById(R.id.tvOn)
        tvOff = view?.findViewById(R.id.tvOff)
        tvAuto = view?.findViewById(R.id.tvAuto)
        ivGeneral = view?.findViewById(R.id.ivGeneral)
        ivTimeLine = view?.findViewById(R.id.ivTimeLine)
        ivConnection = view?.findViewById(R.id.ivConnection)

        clMain?.setOnClickListener(this)
        lnMain?.setOnClickListener(this)
        tvQualtiy?.setOnClickListener(this)
        tvSpeed?.setOnClickListener(this)
        tvOn?.setOnClickListener(this)
        tvOff?.setOnClickListener(this)
        tvAuto?.setOnClickListener(this)
        ivGeneral?.setOnClickListener(this)
        ivTimeLine?.setOnClickListener(this)
        ivConnection?.setOnClickListener(this)

        return view
    }

    /**
     * The highlighting runs here rather than in onCreateView because updatePriorityButtons
     * dereferences view!!, which is only set after onCreateView returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startGetNightVisionState(camera)
        updatePriorityButtons(camera.desiredStreamType)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap on clMain closes the overlay. Taps on lnMain reach its own empty branch
            // instead.
            R.id.clMain -> {
                dismissDialog()
            }
            R.id.lnMain -> {
                // Consumes the click without any action
            }
            R.id.tvQuality -> {
                changePrio(CameraStreamType.Main)
            }
            R.id.tvSpeed -> {
                changePrio(CameraStreamType.Sub)
            }
            R.id.tvOn -> {
                startSetNightVisionMode(camera, CameraInfraredMode.On)
            }
            R.id.tvOff -> {
                startSetNightVisionMode(camera, CameraInfraredMode.Off)
            }
            R.id.tvAuto -> {
                startSetNightVisionMode(camera, CameraInfraredMode.Auto)
            }
            R.id.ivGeneral -> {
                goToGeneralSettings()
            }
            R.id.ivTimeLine -> {
                goToTimeLine()
            }
            R.id.ivConnection -> {
                goToConnectionSettings()
            }
        }
    }

    /**
     * Each navigation method dismisses first, while view is still non-null for the fade, then
     * starts its activity with the camera's nabtoId under the key "nabtoId".
     */
    fun goToGeneralSettings() {
        dismissDialog()
        val intent = Intent(context, CameraGeneralSettingsActivity::class.java)
        intent.putExtra("nabtoId", camera?.nabtoId)
        startActivity(intent)
    }

    fun goToConnectionSettings() {
        dismissDialog()
        val intent = Intent(context, CameraSettingsConnectionActivity::class.java)
        intent.putExtra("nabtoId", camera?.nabtoId)
        intent.putExtra("name", camera?.name)
        startActivity(intent)
    }

    fun goToTimeLine() {
        dismissDialog()
        val intent = Intent(context, RecordingsActivity::class.java)
        intent.putExtra("nabtoId", camera?.nabtoId)
        intent.putExtra("name", camera?.name)
        startActivity(intent)
    }

    /**
     * The chosen label is highlighted before the request is sent. If the request fails,
     * showErrorDialog puts the highlight back to previousStatus.
     */
    fun startSetNightVisionMode(camera: Camera, mode: CameraInfraredMode) {
        highlightInfraredMode(mode)
        cameraSettingsFragmentScope.launch {
            setNightVisionMode(camera, mode)
        }
    }

    /**
     * Holds the last mode known to be on the camera, from a successful get or set. Until the first
     * success it is null, and a failure then leaves the highlight as the user tapped it.
     */
    var previousStatus: CameraInfraredMode? = null

    /**
     * The result arrives only through the two callbacks, which may run on a background thread, so
     * each one relaunches on the main dispatcher before touching fields or views.
     */
    suspend fun setNightVisionMode(camera: Camera, state: CameraInfraredMode) {
        CameraApi.setInfraredMode(
            camera, NabtoRequestType.NORMAL, state,
            {
                // The requested mode is applied, not the one returned by the camera
                GlobalScope.launch(Dispatchers.Main) {
                    previousStatus = state
                    // highlightInfraredMode calls view!!, and the reply can arrive after the view
                    // is gone, so the check is needed.
                    if (view != null) highlightInfraredMode(state)
                }
            },
            { nabtoRequestError ->
                GlobalScope.launch(Dispatchers.Main) {
                    // A null error yields an empty message rather than skipping the dialog.
                    showErrorDialog(nabtoRequestError?.errorMessage() ?: "")
                }
            })
    }

    fun startGetNightVisionState(camera: Camera) {
        cameraSettingsFragmentScope.launch {
            getNightVisionState(camera)
        }
    }

    /**
     * This launches a further coroutine in the same scope, so the coroutine started by
     * startGetNightVisionState ends as soon as the request has been launched.
     */
    suspend fun getNightVisionState(camera: Camera) {
        cameraSettingsFragmentScope.launch {
            CameraApi.getInfraredMode(
                camera,
                onSuccess = { mode ->
                    GlobalScope.launch(Dispatchers.Main) {
                        previousStatus = mode
                        if (view != null) highlightInfraredMode(mode)
                    }
                },
                onFailure = { nabtoRequestError ->
                    GlobalScope.launch(Dispatchers.Main) {
                        showErrorDialog(nabtoRequestError?.errorMessage() ?: "")
                    }
                })
        }
    }

    fun showErrorDialog(message: String) {
        // isAdded is true only while the fragment is attached to its activity, so activity and
        // context are present inside this block.
        if (this@StreamSettingsFragment.isAdded) {
            // Worked case: with Auto confirmed, a tap on Off highlights Off. If that request
            // fails, previousStatus is still Auto, so Auto is highlighted again before the dialog
            // appears.
            this.previousStatus?.let { highlightInfraredMode(it) }
            val dialog = DialogError.newInstance(
                getString(R.string.add_camera_something_wrong),
                message, 1
            )
            // The dialog is added on top of the activity's content root with a back-stack entry,
            // so pressing back pops it.
            activity?.supportFragmentManager?.beginTransaction()?.addToBackStack("app_dialog")?.add(android.R.id.content, dialog)?.commit()
            appDialog = dialog
        }
    }

    /**
     * For On, Off or Auto, exactly one label turns white and the other two dialogGray. A null mode
     * matches no branch and leaves the colours unchanged. The view must exist because of view!!.
     */
    fun highlightInfraredMode(mode: CameraInfraredMode?) {
        when {
            mode == CameraInfraredMode.On -> {
                tvOn?.setTextColor(ContextCompat.getColor(view!!.context, R.color.white))
                tvOff?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
                tvAuto?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
            }
            mode == CameraInfraredMode.Off -> {
                tvOn?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
                tvOff?.setTextColor(ContextCompat.getColor(view!!.context, R.color.white))
                tvAuto?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
            }
            mode == CameraInfraredMode.Auto -> {
                tvOn?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
                tvOff?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
                tvAuto?.setTextColor(ContextCompat.getColor(view!!.context, R.color.white))
            }
        }
    }

    /**
     * The choice is stored per camera nabtoId only when App.instance and its settings are
     * non-null. The host is still notified and the buttons recoloured either way.
     */
    fun changePrio(cameraStreamType: CameraStreamType) {
        App.instance?.settings?.let { settings ->
            settings.storeStreamType(camera.nabtoId, cameraStreamType)
        }
        updateCallback?.updateStreamType(cameraStreamType)
        updatePriorityButtons(cameraStreamType)
    }

    /**
     * Same pattern as highlightInfraredMode: Main whitens tvQualtiy and Sub whitens tvSpeed.
     */
    fun updatePriorityButtons(cameraStreamType: CameraStreamType) {
        when {
            cameraStreamType == CameraStreamType.Main -> {
                tvQualtiy?.setTextColor(ContextCompat.getColor(view!!.context, R.color.white))
                tvSpeed?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
            }
            cameraStreamType == CameraStreamType.Sub -> {
                tvQualtiy?.setTextColor(ContextCompat.getColor(view!!.context, R.color.dialogGray))
                tvSpeed?.setTextColor(ContextCompat.getColor(view!!.context, R.color.white))
            }
        }
    }

    /**
     * The host is told about the dismissal at once. The fragment itself is removed only when the
     * 300 ms fade to transparent ends, and view!! requires the view to still exist when this is
     * called.
     */
    fun dismissDialog() {
        updateCallback?.onStreamSettingsDismissed()
        view!!.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // activity?. skips the removal if no activity is attached when the
                        // animation ends.
                        activity?.supportFragmentManager?.beginTransaction()?.remove(this@StreamSettingsFragment)?.commit()
                    }
                }
            ).start()
    }
}
