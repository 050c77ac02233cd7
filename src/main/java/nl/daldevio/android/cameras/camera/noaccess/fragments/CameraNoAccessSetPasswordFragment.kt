/*
 * Screen that lets the user give a new password to a camera the app has no access to. The field
 * starts with a generated password, which the user may accept or edit. "Use this" validates the
 * text and starts a request on an IO coroutine; the request callbacks write the shared fields
 * responseType and currentRetryCount. setNewPasswordCoroutineResponse then either stores the
 * password hash and saves the camera, retries, or shows a dialog. The camera manager answers the
 * save through editCameraSuccess or editCameraFailure.
 */
package nl.daldevio.android.cameras.camera.noaccess.fragments

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.CloudEditCameraResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.util.CameraPasswordInputFilter
import nl.daldevio.android.cameras.util.PasswordGenerator
import nl.daldevio.android.cameras.util.PasswordValidator
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.util.Utils

class CameraNoAccessSetPasswordFragment : Fragment(), CloudEditCameraResponder, AppDialog.ButtonListener  {

    val TAG = "CameraNoAccessSetPasswordFragment"

    private var headerTitle: TextView? = null
    private var ivClose: ImageView? = null
    private var etPassword: EditText? = null
    private var btnUseOwn: Button? = null
    private var btnUseThis: Button? = null
    private var tvPasswordDescription: TextView? = null
    private var appDialog: AppDialog? = null
    private var progressBar: ProgressBar? = null

    /**
     * Filled from the arguments in onCreateView; newInstance must have supplied it first.
     */
    private var nabtoId = ""
    /**
     * Parent of every coroutine in the scope below; onDestroyView cancels it, which stops any
     * attempt still running.
     */
    private val cameraNoAccessSetPasswordFragmentJob = Job()
    private val cameraNoAccessSetPasswordFragmentScope = CoroutineScope(Dispatchers.IO + cameraNoAccessSetPasswordFragmentJob)

    private var usedPassword = ""

    /**
     * Counts failed attempts across retries. With the limit of 2, the first two failures raise it
     * to 1 and then 2 and retry. The third failure sees 2 >= 2, resets it to 0 and reports
     * failure, so three attempts fail before the dialog appears.
     */
    var currentRetryCount : Int = 0
    var setNewPasswordRetryCount : Int = 2

    companion object {
        /**
         * The argument keys must match the ones read in onCreateView, which uses !! and throws if
         * either is missing.
         */
        fun newInstance(nabtoId: String, usedPassword: String): CameraNoAccessSetPasswordFragment {
            val fragment = CameraNoAccessSetPasswordFragment()
            val bundle = Bundle()
            bundle.putString("nabtoId", nabtoId)
            bundle.putString("usedPassword", usedPassword)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.activity_add_camera_set_password, container, false)

        nabtoId = arguments?.getString("nabtoId")!!
        usedPassword = arguments?.getString("usedPassword")!!

        // Can be null; it is only dereferenced, with !!, when a valid password is submitted.
        val camera = App.instance!!.cameraManager.getCameraBy(nabtoId)

        progressBar = root.findViewById(R.id.progressBar)
        // Dark overlay with alpha 200 of 255, so the screen stays faintly visible while a request
        // runs.
        progressBar?.setBackgroundColor(Color.argb(200, 12,12,12))

        ivClose = root.findViewById(R.id.ivClose)
        ivClose?.setOnClickListener {
            activity!!.finish()
        }

        headerTitle = root.findViewById(R.id.tvTitle)
        headerTitle?.text = getString(R.string.status_no_access)

        etPassword = root.findViewById(R.id.etPassword)
        tvPasswordDescription = root.findViewById(R.id.tvPassDes)

        val generatedPassword = PasswordGenerator.generate()

        etPassword?.setText(generatedPassword)

        btnUseOwn = root.findViewById(R.id.btnUseOwn)
        // Switches to manual entry: hides this button, unlocks the field and puts the cursor after
        // the generated text.
        btnUseOwn?.setOnClickListener {

            btnUseOwn?.visibility = View.GONE
            etPassword?.isEnabled = true
            etPassword?.setSelection(generatedPassword.length)

            // Lists the special characters the user may type in their own password.
            tvPasswordDescription?.text =  getString(R.string.add_camera_use_own_pass_des,
                "\$-_.+!*(),")
            Utils.showKeyboard(App.instance!!.applicationContext, root)
        }

        btnUseThis = root.findViewById(R.id.btnUseThis)
        btnUseThis?.setOnClickListener {

            val newPassword = etPassword?.text.toString()

            // An invalid password sends no request; the field is shaken as feedback instead.
            if(PasswordValidator.validate(newPassword)) {
                setNewPasswordCoroutine(camera!!, newPassword)
            } else {
                val wiggleDistance = resources.getDimension(R.dimen.wiggle_amount_horizontal).toInt()
                etPassword?.let {

                    Utils.wiggleViewHorizontally(it, wiggleDistance, 8, 800)
                }
            }
        }

        // The keyboard's Done key goes through the same click handler, so it gets the same
        // validation.
        etPassword?.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {

                btnUseThis?.performClick()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        etPassword?.filters = arrayOf(CameraPasswordInputFilter())

        // The soft keyboard neither resizes nor pans this layout.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        //todo: get app context in a better way
        Utils.closeKeyboard(App.instance!!.applicationContext, root)

        return root
    }

    override fun onResume() {
        super.onResume()

        // Turns back behaviour on for the set-password step if the activity implements the
        // listener; it is turned off while a request runs.
        val listener = activity as? ToggleBackBehaviourListener
        listener?.toggle(true, AddCameraSetupStep.SET_PASSWORD, null)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        cameraNoAccessSetPasswordFragmentJob.cancel()
        // Leaving this view always ends the whole activity.
        activity!!.finish()
    }

    /**
     * Starts one attempt. A NO_CONNECTION result calls this method again, so each retry disables
     * back and shows the progress bar again.
     */
    private fun setNewPasswordCoroutine(camera: Camera, newPassword: String)  {
        val listener = activity as? ToggleBackBehaviourListener

        // Back navigation is turned off while a request is in flight. enableBackButton(true) turns
        // it back on when each attempt ends, before the result is handled.
        listener?.toggle(false, AddCameraSetupStep.SET_PASSWORD, null)
        listener?.enableBackButton(false)
        progressBar?.visibility = View.VISIBLE

        Utils.closeKeyboard(App.instance, etPassword)

        var requestType = NabtoRequestType.NORMAL

        val generatePass = newPassword
        // The password is sent hex-encoded, but generatePass keeps the plain text, which is later
        // hashed.
        val newTempPassHex = StringUtils.toHex(generatePass)

        // Stays NO_CONNECTION unless a callback changes it, and that value leads to another
        // attempt.
        var responseType = ResponseTypes.NO_CONNECTION

        // Runs on an IO thread, so setNewPasswordCoroutineResponse and the steps it calls run
        // there as well.
        cameraNoAccessSetPasswordFragmentScope.launch {

            val setNewPasswordJob = async {

                CameraApi.setNewPassword(
                        camera,
                        newTempPassHex,
                        requestType,
                        { _ ->
                            currentRetryCount = 0
                            // Resetting the count means a later password change starts with its
                            // full set of retries.
                            responseType = ResponseTypes.SUCCESFULL_SET_NEW_PASSWORD

                        },
                        { _ ->
                            Log.d(TAG, "set camera password failed")

                            // retry until the retry limit is reached, then report failure
                            if(currentRetryCount >= setNewPasswordRetryCount) {
                                currentRetryCount = 0
                                responseType = ResponseTypes.FAILED_TO_SET_NEW_PASSWORD

                            } else {

                                currentRetryCount++
                                responseType = ResponseTypes.NO_CONNECTION

                            }

                        }
                )

            }

            setNewPasswordJob.await()

            listener?.enableBackButton(true)

            // Uses whatever value responseType holds when the awaited job finishes.
            setNewPasswordCoroutineResponse(responseType, camera, generatePass)
        }
    }

    fun setNewPasswordCoroutineResponse(response : ResponseTypes, camera: Camera, newPassword: String) {
        when(response) {
            ResponseTypes.SUCCESFULL_SET_NEW_PASSWORD -> {

                setNetPasswordSuccess(camera, newPassword)

            }
            ResponseTypes.FAILED_TO_SET_NEW_PASSWORD -> {


                showFailedToConnectDialog()

            }
            ResponseTypes.NO_CONNECTION -> {
                    // Retries with the same password and camera. The retry limit is enforced in
                    // the failure callback, not here.
                    setNewPasswordCoroutine(camera, newPassword)
            }
        }
    }

    private fun setNetPasswordSuccess(camera: Camera, usedPassword : String) {

        // Stores SHA-256 of nabtoId followed by the plain password. For example, id "A1" with
        // password "pw" is hashed as "A1pw".
        camera.usedPassword = StringUtils.sha256String(camera.nabtoId + usedPassword)
        camera.status = CameraStatus.CONNECTING

        // Passes this fragment as the responder, so the result arrives in editCameraSuccess or
        // editCameraFailure.
        App.instance!!.cameraManager.editCamera(camera, this)
    }

    // Dialogs
    private fun showDialog(title: String, subtitle: String, identifier: Int) {

        // Opens the dialog with this fragment as its button listener, so taps reach
        // yesButtonTapped or cancelButtonTapped.
        val dialog = DialogInfo.newInstance(title, subtitle, identifier)
        dialog.setButtonListener(this)

        val activity = activity
        if (activity != null) {
            // The dialog is added over the activity content and put on the back stack under
            // "app_dialog", so Back removes it. If there is no activity, nothing is shown, but
            // appDialog is still set.
            activity
                    .supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("app_dialog")
                    .add(android.R.id.content, dialog)
                    .commit()
        }

        appDialog = dialog
    }

    private fun showNoConnectionDialog() {
        val title = getString(R.string.state_no_connection)
        val subtitle = getString(R.string.dialog_content_failed_to_connect_error)
        showDialog(title, subtitle, 1)
    }

    private fun showFailedToConnectDialog() {
        val title = getString(R.string.state_no_connection)
        val subtitle = getString(R.string.dialog_content_failed_to_connect_error)
        showDialog(title, subtitle, 1)
    }

    override fun editCameraSuccess(camera: Camera) {
        Log.d(TAG, "successful edited camera  ")

        // Starts syncing the edited camera before the screen closes.
        Syncer.instance.startSyncProcess(camera)



        Log.d(TAG, "successful finished syncronisation " + camera.name + ": modelname = " + camera.modelName
                + " + " + camera.nabtoId)

        // Uses GlobalScope rather than the fragment scope, so cancelling the fragment job does not
        // stop this UI update.
        GlobalScope.launch(Dispatchers.Main) {

            progressBar?.visibility = View.GONE
            activity?.finish()

        }
    }

    override fun editCameraFailure(exception: Throwable?) {
        Log.d(TAG, "failed to edit camera")
        // Switches to the main thread inside the fragment scope, so this update is dropped once
        // onDestroyView has cancelled the job.
        cameraNoAccessSetPasswordFragmentScope.launch(Dispatchers.Main) {
            progressBar?.visibility = View.GONE
            showFailedToConnectDialog()
        }
    }

    /**
     * Every dialog here ends the activity on confirm, whatever its identifier.
     */
    override fun yesButtonTapped(identifier: Int) {
        progressBar?.visibility = View.GONE
        activity!!.finish()
    }

    override fun cancelButtonTapped(identifier: Int) {

    }

    /**
     * Outcome of one attempt, set by the request callbacks and read by
     * setNewPasswordCoroutineResponse.
     */
    enum class ResponseTypes {
        SUCCESFULL_SET_NEW_PASSWORD,
        FAILED_TO_SET_NEW_PASSWORD,
        NO_CONNECTION
    }
}
