/*
 * Collects the camera password during add-camera setup and hands it, or a forgot-password request,
 * to the host through EnterPasswordResponse. newInstance stores the id, name and Wi-Fi flag as
 * arguments. onCreateView reads them, builds a Camera and wires the controls, and onViewCreated
 * then reports the ENTER_PASSWORD step with that Camera. The Next button and the keyboard Done
 * action both go through isValidPassword. The forgot button opens a two-button dialog whose yes
 * answer calls forgotPasswordReloadSetup.
 */
package nl.daldevio.android.cameras.addcamera.fragments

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
import android.widget.TextView
import android.widget.Toast

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AddCameraBaseFragment
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.util.Utils

/**
 * Screen where the user types the camera password during setup. The result goes to
 * enterPasswordResponse, which must be set by the host before the user acts, or entered passwords
 * are dropped.
 */
class AddCameraEnterPasswordFragment : AddCameraBaseFragment(), AppDialog.ButtonListener {
    var enterPasswordResponse: EnterPasswordResponse? = null
    private val TAG = "AddCameraEnterPasswordFragment"
    private var showPasswordButton: CheckBox? = null
    private var isPerformingAddCameraProcess = false
    private var forgotButton: Button? = null
    private var appDialog: AppDialog? = null
    private lateinit var camera: Camera
    private var editText: HWEditText? = null
    private var btnNext: Button? = null
    private var ivClose: ImageView? = null
    private var title: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_add_camera_enter_password, container, false)

        // Both strings must be present in the arguments, as newInstance always sets them; a
        // missing one makes the !! throw a NullPointerException.
        var cameraName = arguments?.getString("cameraName")!!
        var nabtoId = arguments?.getString("nabtoId")!!
        camera = Camera(nabtoId)
        camera.name = cameraName

        progressOverlay = view.findViewById(R.id.progressOverlay)
        editText = view.findViewById(R.id.setupPasswordText)
        btnNext = view.findViewById(R.id.btnSub)
        title = view.findViewById(R.id.tvTitle)
        ivClose = view.findViewById(R.id.ivClose)
        forgotButton = view.findViewById(R.id.buttonPasswordForgot)
        showPasswordButton = view.findViewById(R.id.setupPasswordShowButton)
        // Only the part before the first dot is shown, e.g. an id "abc.def.ghi" shows "abc"; an id
        // without a dot is shown whole.
        title?.text = getString(R.string.add_camera_enter_password, nabtoId.split(".")[0])

        // Only show the close button when this is not a Wi-Fi setup
        val allowsBackButtonVisible = arguments?.getBoolean("isWifiSetup")!!
        // allowsBackButtonVisible actually holds the isWifiSetup flag, so false wires the close
        // button to the activity's back handling and true hides the button.
        if (!allowsBackButtonVisible) {
            ivClose?.setOnClickListener {
                this.activity!!.onBackPressed()
            }
        } else {
            ivClose?.visibility = View.GONE
        }

        // Enters the password to the next fragment
        btnNext?.setOnClickListener {
            isValidPassword()
        }

        // Returning true consumes the Done action even when the password is blank, so the editor
        // skips its default Done handling; other actions return false and keep their default
        // behavior.
        editText?.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isValidPassword()) {
                    Utils.closeKeyboard(App.instance, view)
                }
                true
            } else {
                false
            }
        }

        showPasswordButton?.isChecked = editText?.isShowPassword ?: false
        showPasswordButton?.setOnCheckedChangeListener { _, b ->
            editText?.setPasswordVisibility(b)
        }

        forgotButton?.setOnClickListener {
            Utils.closeKeyboard(App.instance, editText)
            // show 2 button dialog
            showTwoButtonDialog(
                    getString(R.string.add_camera_forgot_password),
                    getString(R.string.add_camera_password_des),
                    DialogBehavior.SHOW_FORGOT_PASSWORD_DIALOG.identifier)
        }


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The input mode is set on the activity window, so it stays in effect for the whole
        // activity after this fragment leaves, until something resets it.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        Utils.showKeyboard(App.instance!!.applicationContext, view)

        // The lateinit camera is already set because onCreateView runs before onViewCreated;
        // activities without the interface get no report.
        if (activity is ToggleBackBehaviourListener) {
            (activity as? ToggleBackBehaviourListener)?.toggle(allowsBackButtonVisible = true, step = AddCameraSetupStep.ENTER_PASSWORD, camera = camera)
        }
    }

    /**
     * Only blank text is rejected: "" or "   " show the toast and return false, while " a " is
     * sent unchanged, spaces included.
     */
    private fun isValidPassword(): Boolean {
        val editTextString = editText?.text.toString()
        val isValid = editTextString.isNotBlank()
        if (isValid) {
            // Close keyboard
            Utils.closeKeyboard(context, view)
            // Send password back to the listener
            enterPasswordResponse?.EnteredPassword(editTextString)
        } else {
            // Show that password should be entered
            showCameraPasswordToast()
        }
        return isValid
    }

    private fun showCameraPasswordToast() {
        Toast.makeText(App.instance, "Please enter a password", Toast.LENGTH_SHORT).show()
    }

    interface EnterPasswordResponse {
        fun EnteredPassword(password: String)
        fun ShowForgotPasswordDialog(title: String, subTitle: String, identifier: Int)
        fun forgotPasswordReloadSetup()
    }


    // region AddCameraEnterPasswordFragment -AppDialog-
    companion object {
        /**
         * The argument keys must match the ones read in onCreateView, or the !! there fails.
         */
        fun newInstance(nabtoId: String, cameraName: String, isWifiSetup: Boolean): AddCameraEnterPasswordFragment {
            val fragment = AddCameraEnterPasswordFragment()
            var args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("cameraName", cameraName)
            args.putBoolean("isWifiSetup", isWifiSetup)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * enterPasswordResponse must be set by now, or the !! throws. The identifier is not checked,
     * so any dialog reporting to this fragment triggers the reload.
     */
    override fun yesButtonTapped(identifier: Int) {
        // Sends actions to interface
        enterPasswordResponse!!.forgotPasswordReloadSetup()
    }

    override fun cancelButtonTapped(identifier: Int) {}

    /**
     * Shows the dialog to the user but only when they tap the forgot password button.
     */
    private fun showTwoButtonDialog(title: String, subtitle: String, identifier: Int) {
        // Dismisses a dialog from an earlier tap so that repeated taps do not stack dialogs.
        appDialog?.dismissDialog()

        val dialog = DialogTwoButtons.newInstance(title, subtitle, identifier)
        dialog.buttonListener = this
        dialog.allowsBackButtonInteraction = false

        // Adding the dialog to android.R.id.content lays it over the whole activity content, and
        // the back stack entry lets a pop remove it. Without an activity nothing is shown, but
        // appDialog is still updated.
        activity?.let {
            it.supportFragmentManager.beginTransaction()
                    .addToBackStack("app_dialog")
                    .add(android.R.id.content, dialog)
                    .commit()
        }
        appDialog = dialog

    }

    /**
     * Make the editText wiggle only when the password doesn't match
     */
    fun wiggleEditText() {
        Log.d(TAG, " wrong password wiggle edit text")
        editText?.wiggle()
    }
    // endregion


}
