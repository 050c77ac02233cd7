/*
 * Checks a password the user types for a camera that refused access, then saves it to that camera.
 * The password is hashed with the camera's nabtoId and tested with CameraApi.getOSDText on an IO
 * coroutine scope. The result is handled on the main thread: success goes to
 * cameraManager.editCamera, a device no-access error shows an incorrect-password dialog, and any
 * other error shows a connection dialog. Dialog buttons report back through yesButtonTapped with
 * an integer identifier. The camera field is loaded in onCreateView and must be set before any
 * other method runs, and isPerformingAddCameraProcess keeps a second request from starting while
 * one is pending.
 */
package nl.daldevio.android.cameras.camera.noaccess.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.interfaces.AppDialogContainer
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.CloudEditCameraResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.nabto.NabtoRequestDeviceErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorType
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.cameras.nabto.NabtoRequestType

/**
 * Acts as the responder for editCamera and as the button listener for every DialogInfo it shows,
 * so results and taps from both come back to this instance.
 */
class CameraNoAccesEnterPasswordFragment : Fragment(), CloudEditCameraResponder,
    AppDialog.ButtonListener {

    /**
     * The fragment owns this Job. onDestroyView only cancels its children, so the job itself stays
     * active and the scope could still launch work.
     */
    private val cameraNoAccesEnterPasswordFragmentJob: CompletableJob = Job()
    private val cameraNoAccesEnterPasswordFragmentScope =
        CoroutineScope(Dispatchers.IO + cameraNoAccesEnterPasswordFragmentJob)

    /**
     * Looked up from cameraManager by nabtoId in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var camera: Camera

    /**
     * Set true when a request starts. It is cleared only by the getOSDText error callback and by
     * editCameraFailure.
     */
    var isPerformingAddCameraProcess = false

    /**
     * Assigned only by showDialog.
     */
    private var appDialog: AppDialog? = null
    private var editText: HWEditText? = null
    private var btnNext: Button? = null
    private var ivClose: ImageView? = null
    private var title: TextView? = null
    private var forgotButton: Button? = null
    private var showPasswordButton: CheckBox? = null
    private var headerTitle: TextView? = null
    private var progressBar: ProgressBar? = null

    companion object {
        /**
         * Stores nabtoId under the "nabtoId" key. onCreateView reads that key back with !!, so a
         * fragment created without these arguments fails with a NullPointerException.
         */
        fun newInstance(nabtoId: String): CameraNoAccesEnterPasswordFragment {
            val cameraNoAccesEnterPasswordFragment = CameraNoAccesEnterPasswordFragment()
            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            cameraNoAccesEnterPasswordFragment.arguments = args
            return cameraNoAccesEnterPasswordFragment
        }
    }

    /**
     * Result of the getOSDText probe. getOSDTextCoroutine starts with NO_CONNECTION until a
     * callback changes it.
     */
    enum class ResponseTypes {
        SUCCESFULL_GET_OSD,
        INVALID_PASSWORD,
        NO_CONNECTION
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_add_camera_enter_password, container, false)

        // Throws a NullPointerException if the argument is missing or if no camera matches the id.
        val nabtoId = arguments?.getString("nabtoId")!!
        camera = App.instance!!.cameraManager!!.getCameraBy(nabtoId)!!

        progressBar = view.findViewById(R.id.progressBar)
        editText = view.findViewById(R.id.setupPasswordText)
        btnNext = view.findViewById(R.id.btnSub)
        title = view.findViewById(R.id.tvTitle)
        ivClose = view.findViewById(R.id.ivClose)
        forgotButton = view.findViewById(R.id.buttonPasswordForgot)
        showPasswordButton = view.findViewById(R.id.setupPasswordShowButton)
        headerTitle = view.findViewById(R.id.headerTitle)

        headerTitle?.text = getString(R.string.status_no_access)

        // Keeps the part of the name before the first dot. For example, "Garden.cam" becomes
        // "Garden", and a name with no dot is used whole.
        val verifiedCameraNameBefore = camera.name.substringBefore(".")
        title?.text =
            getString(R.string.add_camera_enter_password, verifiedCameraNameBefore)

        ivClose?.setImageDrawable(context?.getDrawable(R.drawable.ic_cross))
        ivClose?.setOnClickListener { activity!!.finish() }
        btnNext?.setOnClickListener { isValidPassword() }
        // Returning keyValid consumes only the Done action. The keyboard closes only when the
        // password is not blank.
        editText?.setOnEditorActionListener { v, actionId, _ ->
            val keyValid = actionId == EditorInfo.IME_ACTION_DONE

            if (keyValid) {
                val validCameraPassword = isValidPassword()
                if (validCameraPassword) {
                    Utils.closeKeyboard(App.instance, v)
                }
            }

            keyValid
        }


        // Starts the checkbox in the edit text's current visibility state, so both agree before
        // the first toggle.
        showPasswordButton?.isChecked = editText?.isShowPassword ?: false
        showPasswordButton?.setOnCheckedChangeListener { _, isChecked ->
            editText?.setPasswordVisibility(isChecked)
        }

        forgotButton?.setOnClickListener {
            Utils.closeKeyboard(App.instance, editText)
            val frag = DialogInfo.newInstance(
                getString(R.string.add_camera_forgot_password),
                getString(R.string.add_camera_password_des),
                3
            )
            frag.setButtonListener(this)
            // send willPresentDialog to activity for any hide/show of elements.
            if (activity is AppDialogContainer) (activity as AppDialogContainer?)!!.willPresentDialog(
                frag
            )
            // Replacing android.R.id.content puts the dialog over the activity's whole content.
            // The back stack entry lets Back remove it.
            activity!!
                .supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, frag)
                .commit()
        }

        Utils.showKeyboard(App.instance!!.applicationContext, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the window from resizing or panning when the keyboard shows.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val listener = activity as? ToggleBackBehaviourListener
        listener?.toggle(true, AddCameraSetupStep.ENTER_PASSWORD, camera)
    }

    override fun onDestroyView() {
        // Pending requests are cancelled before the view goes away. Finishing the activity
        // afterwards means leaving this view also closes the hosting screen.
        cameraNoAccesEnterPasswordFragmentJob.cancelChildren()
        super.onDestroyView()
        activity!!.finish()
    }

    private fun isValidPassword(): Boolean {
        val password = editText?.text.toString()
        // A password of only spaces counts as blank, so it shows the toast instead of sending a
        // request.
        val passwordValid = !password.isBlank()

        if (!passwordValid) {
            showCameraPasswordToast()
        } else {
            progressBar?.visibility = View.VISIBLE
            // The button is made clickable again only by the invalid-password and no-connection
            // dialogs.
            btnNext?.isClickable = false

            getOSDTextCoroutine(password)
        }

        return passwordValid
    }

    private fun getOSDTextCoroutine(password: String) {
        // A second tap or Done while a request is pending returns here at once.
        if (isPerformingAddCameraProcess) return
        isPerformingAddCameraProcess = true
        var response = ResponseTypes.NO_CONNECTION
        // Stores the SHA-256 of nabtoId followed by the password. For example, nabtoId "abc" with
        // password "pw" hashes the string "abcpw".
        camera.usedPassword = StringUtils.sha256String("${camera.nabtoId}$password")

        // This scope uses Dispatchers.IO with its own Job. Its children are cancelled when the
        // view is destroyed, so a pending request does not complete after that.
        cameraNoAccesEnterPasswordFragmentScope.launch {
            val getOSDTextCoroutineJob = async {
                CameraApi.getOSDText(camera, NabtoRequestType.NORMAL, {
                    response = ResponseTypes.SUCCESFULL_GET_OSD
                }, { nabtoRequestError ->
                    isPerformingAddCameraProcess = false

                    // Only a DeviceError whose message equals the NP_E_NO_ACCESS name counts as a
                    // wrong password. A null error or any other error becomes NO_CONNECTION.
                    response =
                        if (nabtoRequestError?.errorType() == NabtoRequestErrorType.DeviceError && nabtoRequestError.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_NO_ACCESS.name)
                            ResponseTypes.INVALID_PASSWORD
                        else
                            ResponseTypes.NO_CONNECTION
                })
            }
            // This waits for the async block to finish, so the response is read only after
            // getOSDText has returned. The handler then runs on the main thread, as it changes
            // the views.
            getOSDTextCoroutineJob.await()
            withContext(Dispatchers.Main) { getOSDTextCoroutineResponse(response) }
        }
    }

    private fun getOSDTextCoroutineResponse(response: ResponseTypes) {
        // The when covers all three enum values, so every result shows some feedback.
        when (response) {
            ResponseTypes.SUCCESFULL_GET_OSD -> editCamera()
            ResponseTypes.INVALID_PASSWORD -> showInvalidPasswordDialog()
            ResponseTypes.NO_CONNECTION -> showNoConnectionDialog()
        }
    }

    private fun showInvalidPasswordDialog() {
        // Re-enables the button and hides the progress bar so the user can try another password.
        btnNext?.isClickable = true
        progressBar?.visibility = View.GONE

        val title = getString(R.string.add_camera_password_incorrect)
        val description = getString(R.string.add_camera_password_incorrect_des)

        val frag = DialogInfo.newInstance(title, description, 2)
        frag.setButtonListener(this@CameraNoAccesEnterPasswordFragment)

        // The transaction is posted through a new main-thread coroutine rather than run inline.
        GlobalScope.launch(Dispatchers.Main) {
            // send willPresentDialog to activity for any hide/show of elements.
            if (activity is AppDialogContainer) (activity as AppDialogContainer?)!!.willPresentDialog(
                frag
            )
            activity!!
                .supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, frag)
                .commit()
        }
    }

    private fun showNoConnectionDialog() {
        btnNext?.isClickable = true
        progressBar?.visibility = View.GONE

        val title =
            getString(R.string.add_camera_dialog_password_verification_error_title)
        val description =
            getString(R.string.add_camera_dialog_password_verification_error_description)

        // Unlike the incorrect-password and forgot-password paths, this one does not call
        // willPresentDialog on the activity.
        val frag = DialogInfo.newInstance(title, description, 1)
        frag.setButtonListener(this)

        GlobalScope.launch(Dispatchers.Main) {
            // Create and show the dialog
            activity!!
                .supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, frag)
                .commit()
        }
    }

    private fun editCamera() {
        // Sets the status to CONNECTING before the edit. The outcome arrives in editCameraSuccess
        // or editCameraFailure.
        camera.status = CameraStatus.CONNECTING
        App.instance?.cameraManager?.editCamera(camera, this)
    }

    /**
     * Uses the application instance as context, so the toast does not depend on this fragment
     * being attached.
     */
    private fun showCameraPasswordToast() = Toast.makeText(
        App.instance,
        "Please enter a password",
        Toast.LENGTH_SHORT
    ).show()

    /**
     * Adds the dialog instead of replacing, so this fragment stays underneath it. The dialog is
     * kept in appDialog.
     */
    private fun showDialog(title: String, subtitle: String, identifier: Int) {
        val frag = DialogInfo.newInstance(title, subtitle, identifier)
        frag.setButtonListener(this)

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.addToBackStack("app_dialog")
            ?.add(android.R.id.content, frag)
            ?.commit()

        appDialog = frag
    }

    override fun editCameraSuccess(camera: Camera) {
        // Sync starts before the isAdded check, so it runs even if the fragment has already been
        // detached.
        Syncer.instance.startSyncProcess(camera)
        if (!isAdded) return
        progressBar?.visibility = View.GONE
        val title = getString(R.string.no_access_password_updated)
        val description = getString(R.string.empty)
        // Identifier 5 means the yes button finishes the activity in yesButtonTapped.
        showDialog(title, description, 5)
    }

    override fun editCameraFailure(exception: Throwable?) {
        // Cleared before the isAdded check, so a new attempt is allowed even if no dialog is
        // shown.
        isPerformingAddCameraProcess = false
        if (!isAdded) return
        progressBar?.visibility = View.GONE
        Log.d("EnterPasswordFragment", "failed to add camera")
        val title = getString(R.string.add_camera_something_wrong)
        val description = getString(R.string.add_camera_something_wrong_des)
        val frag = DialogInfo.newInstance(title, description, 1)
        frag.setButtonListener(this)

        // send willPresentDialog to activity for any hide/show of elements.
        if (activity is AppDialogContainer) (activity as AppDialogContainer?)!!.willPresentDialog(
            frag
        )

        GlobalScope.launch(Dispatchers.Main) {
            activity!!
                .supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, frag)
                .commit()
        }
    }

    /**
     * Only identifier 5, the password-updated dialog, acts here. Every other identifier does
     * nothing in this method.
     */
    override fun yesButtonTapped(identifier: Int) {
        when (identifier) {
            5 -> {
                activity!!.finish()
            }
        }
    }

    /**
     * Cancel taps do nothing for any identifier.
     */
    override fun cancelButtonTapped(identifier: Int) {

    }
}
