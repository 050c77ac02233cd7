/*
 * Collects a password for the camera whose id and display name arrive as fragment arguments, then
 * hands the pair to the host through EnterPasswordResponse. The Next button and the keyboard Done
 * action both run isValidPassword. It rejects blank input with a toast; otherwise it shows the
 * progress overlay and forwards the password. The host reports a wrong password by calling
 * wiggleEditText, which hides the overlay and shakes the field. The forgot button opens a
 * two-button dialog, and its yes answer asks the host to reload setup.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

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
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.util.Utils

class AdhocEnterPasswordFragment : AddCameraBaseFragment(), AppDialog.ButtonListener {

    private val TAG = AdhocEnterPasswordFragment::class.java.simpleName
    private var editText: HWEditText? = null
    private var btnNext: Button? = null
    private var title: TextView? = null
    private var forgotButton: Button? = null
    private var showPasswordButton: CheckBox? = null
    private var ivClose: ImageView? = null
    private var appDialog: AppDialog? = null
    /**
     * Built in onCreateView from the arguments; being lateinit, it must not be read before the
     * view is created.
     */
    private lateinit var camera: Camera

    /**
     * The host must assign this before the user can tap anything, because isValidPassword and
     * yesButtonTapped dereference it with !!.
     */
    var enterPasswordResponse: EnterPasswordResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.activity_add_camera_enter_password, container, false)
        // Both arguments are required, so creating the fragment other than through newInstance
        // throws here.
        val cameraName = arguments?.getString("cameraName")!!
        val nabtoId = arguments?.getString("nabtoId")!!
        camera = Camera(nabtoId).apply {
            name = cameraName
        }

        progressOverlay = rootView.findViewById(R.id.progressOverlay)
        editText = rootView.findViewById(R.id.setupPasswordText) as HWEditText
        btnNext = rootView.findViewById(R.id.btnSub) as Button
        title = rootView.findViewById(R.id.tvTitle) as TextView
        ivClose = rootView.findViewById(R.id.ivClose) as ImageView
        forgotButton = rootView.findViewById(R.id.buttonPasswordForgot) as Button
        showPasswordButton = rootView.findViewById(R.id.setupPasswordShowButton) as CheckBox

        // Keeps the text before the first dot, so "garden.cam" shows as "garden"; a name with no
        // dot is kept whole.
        val cameraNameWithoutDomain = cameraName.substringBefore(".")
        title?.text = getString(R.string.add_camera_enter_password, cameraNameWithoutDomain)
        ivClose?.visibility = View.INVISIBLE

        // The validity result is ignored here, since the button needs no follow-up.
        btnNext?.setOnClickListener {
            isValidPassword()
        }

        // Done is consumed (true) even when the password is blank, so the keyboard stays open for
        // a retry; it is closed only after a valid submit.
        editText?.setOnEditorActionListener { view, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                if(isValidPassword()) {
                    Utils.closeKeyboard(App.getInstance(), view)
                }
                true
            } else {
                false
            }
        }

        showPasswordButton?.apply {
            // Starts the checkbox in step with the field's current visibility, so the first toggle
            // is not inverted.
            isChecked = editText?.isShowPassword ?: false
            setOnCheckedChangeListener { _, isChecked ->
                editText?.setPasswordVisibility(isChecked)
            }
        }

        forgotButton?.setOnClickListener {
            Utils.closeKeyboard(App.getInstance(), editText)

            val title = getString(R.string.add_camera_forgot_password)
            val subtitle = getString(R.string.add_camera_password_des)
            val identifier = DialogBehavior.SHOW_FORGOT_PASSWORD_DIALOG.identifier
            showTwoButtonDialog(title, subtitle, identifier)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ADJUST_NOTHING stops the layout from resizing when the keyboard opened on the next line
        // appears.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        Utils.showKeyboard(App.getInstance()!!.applicationContext, view)
    }

    override fun onResume() {
        super.onResume()
        val toggleListener = activity as? ToggleBackBehaviourListener
        // Back is allowed on this step; AdhocFinalFragment turns it off again.
        toggleListener?.enableBackButton(true)
    }

    private fun showTwoButtonDialog(title: String, subtitle: String, identifier: Int) {
        // Dismisses any earlier dialog, so repeated taps do not stack them.
        appDialog?.dismissDialog()
        val appDialog = DialogTwoButtons.newInstance(title, subtitle, identifier)
        appDialog.buttonListener = this
        appDialog.allowsBackButtonInteraction = false

        // Adding the dialog over android.R.id.content with a back-stack entry places it above the
        // whole activity content.
        activity?.supportFragmentManager?.beginTransaction()
            ?.addToBackStack("app_dialog")
            ?.add(android.R.id.content, appDialog)
            ?.commit()

        this.appDialog = appDialog
    }

    override fun yesButtonTapped(identifier: Int) {
        // The identifier is not checked, because this fragment opens only the forgot-password
        // dialog.
        enterPasswordResponse!!.forgotPasswordReloadSetup()
    }

    override fun cancelButtonTapped(identifier: Int) {
        //empty on purpose
    }

    private fun isValidPassword(): Boolean {
        val password = editText?.text.toString()
        // isNotBlank rejects both "" and whitespace-only input such as "   ".
        val isValid = password.isNotBlank()
        if (isValid) {
            showProgressDialog()
            enterPasswordResponse!!.enteredCameraPassword(camera, password)
        } else {
            showCameraPasswordToast()
        }
        return isValid
    }

    /**
     * Called by the host after a rejected password; hiding the overlay first gives control back to
     * the user.
     */
    fun wiggleEditText() {
        hideProgressDialog()
        Log.d(TAG, " wrong password wiggle edit text")
        editText?.wiggle()
    }

    private fun showCameraPasswordToast() {
        Toast.makeText(App.getInstance(), R.string.dialog_no_valid_wifi_password_message, Toast.LENGTH_SHORT).show()
    }

    interface EnterPasswordResponse {
        fun enteredCameraPassword(camera: Camera, password: String)
        fun forgotPasswordReloadSetup()
    }

    companion object {
        fun newInstance(nabtoId: String, cameraName: String): AdhocEnterPasswordFragment {
            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("cameraName", cameraName)

            val fragment = AdhocEnterPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
