/*
 * A screen for renaming the camera whose id arrives in the "nabtoId" intent extra. When the OK
 * button or the keyboard's Done key is used, a non-empty name is hex-encoded and sent with
 * CameraApi.setOSDText in a coroutine on the IO dispatcher. If that request succeeds, the camera's
 * name is set locally and passed to the camera manager's editCamera, with this activity as the
 * CloudEditCameraResponder. editCameraSuccess closes the screen. A request error or
 * editCameraFailure re-enables the button, hides the progress bar and shows a DialogInfo. Every
 * view change is posted to the main dispatcher.
 */
package nl.daldevio.android.cameras.camera.settings.name

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.CloudEditCameraResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.cameras.nabto.NabtoRequestType

class GeneralSettingsNameCameraActivity : CamerasBaseActivity() , CloudEditCameraResponder {
    private var ivBack: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var btnOk: Button? = null
    private var etCameraName: EditText? = null

    /**
     * This Job is the parent of every coroutine started from the scope below, and the scope runs
     * them on the IO dispatcher.
     */
    private val generalSettingsNameCameraJob = Job()
    private val generalSettingsNameCameraJobScope = CoroutineScope(Dispatchers.IO + generalSettingsNameCameraJob)
    /**
     * Set in onCreate only when the camera manager knows the id; otherwise the activity calls
     * finish() and this stays unassigned.
     */
    lateinit var camera: Camera


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_settings_edit_camera)

        val nabtoId = intent.getStringExtra("nabtoId").orEmpty()

        val camera = App.getInstance()?.cameraManager?.getCameraBy(nabtoId)
        // finish() does not return from onCreate, so the views below are still set up when no
        // camera is found.
        if (camera != null) this.camera = camera else finish()

        ivBack = findViewById(R.id.ivBack)
        ivBack?.setOnClickListener{
            onBackPressed()
        }
        progressBar = findViewById(R.id.progressBar)
        etCameraName = findViewById(R.id.etRoomName)
        etCameraName?.setText(intent.getStringExtra("cameraName").orEmpty())
        etCameraName?.inputType = InputType.TYPE_CLASS_TEXT
        etCameraName?.isEnabled = true
        // The Done key runs the OK button's click, so both paths share the empty-name check. btnOk
        // is assigned further down, but it is set before any key event can arrive.
        etCameraName?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnOk?.performClick()
                true
            } else false
        }
        btnOk = findViewById(R.id.btnNext)

        btnOk?.setOnClickListener {
            val cameraName = etCameraName?.text?.toString().orEmpty()
            // Only a fully empty name is rejected, so a name of spaces passes.
            if (cameraName.isNotEmpty()) {
                Utils.closeKeyboard(this, etCameraName)
                changeCameraName(cameraName)
            } else {
                Toast.makeText(this, R.string.add_camera_empty_name_warning, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // post waits until the view is attached and laid out before the keyboard is requested for
        // it.
        etCameraName?.post {
            Utils.showKeyboard(this, etCameraName)
        }
    }

    /**
     * The dialog replaces the window content and goes on the back stack, so Back removes it again.
     */
    fun showDialog(title: String?, subtitle: String?, identifier: Int) {
        val dialogInfo = DialogInfo.newInstance(title, subtitle, identifier)
        supportFragmentManager.beginTransaction()
            .addToBackStack("app_dialog")
            .replace(android.R.id.content, dialogInfo)
            .commit()
    }

    private fun changeCameraName(cameraName: String) {
        // Clicks stay off while the request is in flight to block duplicate renames. Only the two
        // failure paths turn them back on.
        btnOk?.isClickable = false
        progressBar?.visibility = View.VISIBLE
        // The camera receives the name as hex, but camera.name keeps the plain text.
        val nameHex = StringUtils.toHex(cameraName)
        generalSettingsNameCameraJobScope.launch {
            var error: NabtoRequestError? = null
            withContext(generalSettingsNameCameraJob) {
                // The success lambda hands the renamed camera to the manager, and that result
                // comes back through editCameraSuccess or editCameraFailure. The failure lambda
                // stores the error for the check below.
                CameraApi.setOSDText(camera, nameHex, NabtoRequestType.NORMAL, {
                    camera.name = cameraName
                    App.getInstance()?.cameraManager?.editCamera(camera, this@GeneralSettingsNameCameraActivity)
                }, { e -> error = e })
            }
            // This code runs on the IO dispatcher, but the views and the dialog have to be changed
            // on the main thread.
            if (error != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    btnOk?.isClickable = true
                    progressBar?.visibility = View.GONE
                    showDialog(
                        getString(R.string.add_camera_something_wrong),
                        error?.errorMessage().orEmpty(),
                        1
                    )
                }
            }
        }
    }

    /**
     * This is the only path that closes the screen after a rename. The callback's thread is not
     * assumed, so finish() is sent to Main.
     */
    override fun editCameraSuccess(camera: Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            finish()
        }
    }

    /**
     * Restores the same UI as a failed OSD request, but the dialog shows the exception's localized
     * message, or an empty subtitle when there is none.
     */
    override fun editCameraFailure(exception: Throwable?) {
        GlobalScope.launch(Dispatchers.Main) {
            btnOk?.isClickable = true
            progressBar?.visibility = View.GONE
            showDialog(
                getString(R.string.add_camera_something_wrong),
                exception?.localizedMessage.orEmpty(),
                1
            )
        }
    }
}
