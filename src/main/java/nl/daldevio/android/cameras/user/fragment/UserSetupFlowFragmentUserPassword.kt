/*
 * Runs the password step of a user setup flow. The entered password is SHA-1 hashed through
 * StringUtils and sent with the email to EasyOnline as a device request, which serves as the login
 * check. On success, the handler saves the credentials, installs a GatewayConnection and opens the
 * camera screen. It also starts a token request whose result subscribes the account to a mailing
 * option. The forgot-password path first asks for confirmation in a two-button dialog;
 * yesButtonTapped then requests recovery, and ForgotHandler reports the outcome. The
 * hashedPassword field is what ties login to its later callbacks.
 */
package nl.daldevio.android.cameras.user.fragment

import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.volley.Response
import com.android.volley.VolleyError
import nl.daldevio.android.cameras.MainActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogNoImage
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.user.base.BaseUserSetupFlowFragment
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.link.library.base.connection.Connection
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayModel
import nl.daldevio.android.link.library.easyonline.v1.gateway.response.EasyOnlineDevicesResponse
import nl.daldevio.android.link.library.mailing.MailingRequestHandler
import nl.daldevio.android.link.library.mailing.response.MailingOptions

/**
 * Acts as the button listener for the dialogs it opens, so their taps come back to yesButtonTapped
 * and cancelButtonTapped. The email, editText, errorText, setupHandler and the dialog helpers come
 * from the base class.
 */
class UserSetupFlowFragmentUserPassword : BaseUserSetupFlowFragment(), AppDialog.ButtonListener {

    /**
     * Holds the most recently shown dialog; each new dialog replaces the reference.
     */
    private var appDialog: AppDialog? = null
    private var device: AuthGatewayModel? = null

    private val TAG: String = "UserSetupFlowFragmentUserPassword"
    protected lateinit var nextButton: Button
    protected lateinit var forgotPasswordButton: Button
    protected lateinit var showPasswordButton: CheckBox

    /**
     * Set by login before the request is sent, so the asynchronous handlers save and reuse the
     * exact hash that was sent, even if the text field changes meanwhile. It stays empty until the
     * first login attempt.
     */
    private var hashedPassword = ""

    /**
     * The three handlers are built once in init and reused for every request; each object is both
     * the success listener and the error listener of its call.
     */
    private val loginResponseHandler: LoginHandler
    private val tokenResponseHandler: TokenHandler
    private val forgotHandler: ForgotHandler

    private var ivBack: ImageView? = null

    init {
        this.loginResponseHandler = LoginHandler()
        this.tokenResponseHandler = TokenHandler()
        this.forgotHandler = ForgotHandler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewMain = inflater.inflate(R.layout.fragment_setup_user_password, container, false)

        title = viewMain!!.findViewById<View>(R.id.titleSetupFlowPassword) as TextView
        ivBack = viewMain?.findViewById(R.id.ivBack)
        ivBack?.setOnClickListener { back() }

        editText = viewMain!!.findViewById<View>(R.id.setupPasswordText) as HWEditText
        // The keyboard's Done action clicks nextButton, so both submit paths go through
        // triggerValidation.
        editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                nextButton!!.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        errorText = viewMain!!.findViewById<View>(R.id.errorTextSetupFlowTyping) as TextView

        nextButton = viewMain!!.findViewById<View>(R.id.btnNext) as Button
        nextButton!!.setOnClickListener { triggerValidation() }

        forgotPasswordButton = viewMain!!.findViewById<View>(R.id.buttonSetupFlowPasswordForgot) as Button
        forgotPasswordButton!!.setOnClickListener {
            // Recovery is offered only for a well-formed email; otherwise an error dialog appears
            // and no request is made.
            if (Utils.isValidEmail(email)) {
                val title = getString(R.string.dialog_change_account_password_title)
                val message = getString(R.string.dialog_change_account_password_message, email)
                // PASSWORD_CHANGE_DIALOG_ID lets yesButtonTapped recognise the confirmation from
                // this dialog.
                appDialog = DialogTwoButtons.newInstance(title, message, PASSWORD_CHANGE_DIALOG_ID)
                appDialog!!.setButtonListener(this@UserSetupFlowFragmentUserPassword)

                val activity = activity
                // The dialog replaces the activity's content root and is added to the back stack,
                // so Back pops it off.
                activity?.supportFragmentManager?.beginTransaction()
                        ?.addToBackStack("app_dialog")
                        ?.replace(android.R.id.content, appDialog as Fragment)
                        ?.commit()

            } else {
                val title = getString(R.string.login_email_invalid_dialog_title)
                val message = getString(R.string.login_email_invalid_dialog_message)

                showError(title, message)
            }
        }

        showPasswordButton = viewMain!!.findViewById<View>(R.id.setupPasswordShowButton) as CheckBox
        // The checkbox starts from the field's current visibility so the two agree before any
        // toggle.
        showPasswordButton.isChecked = editText!!.isShowPassword

        showPasswordButton.setOnCheckedChangeListener { _, isChecked ->
            editText?.setPasswordVisibility(isChecked)
        }

        return viewMain
    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupUserPassword
    }

    /**
     * With an email, the title is filled with it and the keyboard is raised. Without one, the flow
     * steps back through setupHandler, because login needs the email.
     */
    override fun onResume() {
        super.onResume()

        val email = this.email
        if (!email.isNullOrEmpty()) {
            title?.text = getString(R.string.setup_user_password_title, email)

            if (description == null) {
                showKeyboard(editText?.textInputView)
            } else {
                description!!.text = activity!!.getString(R.string.setup_user_password_description)
                showKeyboard(editText?.textInputView)
            }
        } else {
            setupHandler?.back()
            showKeyboard(editText?.textInputView)
        }
    }

    private val passwordRaw: String?
        get() = editText?.text

    /**
     * Any non-empty text passes, even a single character; whether the password is correct is left
     * to the server.
     */
    private val isPasswordValid: Boolean
        get() {
            val raw = passwordRaw
            return raw != null && raw.isNotEmpty()
        }

    /**
     * Recomputed from the current text on every read; a null text is hashed as an empty string.
     */
    private val passwordHashed: String
        get() {
            val raw = passwordRaw
            return StringUtils.sha1String(raw ?: "")
        }

    /**
     * An empty password only shows the inline error and sends nothing. Otherwise the email is
     * asserted non-null and login starts.
     */
    private fun triggerValidation() {
        if (isPasswordValid) {
            login(email!!, passwordHashed)
        } else {
            showErrorInvalidPassword()
        }
    }

    /**
     * The progress dialog shown here is removed by the handlers through dismissPopups once the
     * server answers.
     */
    private fun login(email: String, hashedPassword: String) {
        showProgressDialog(R.string.login_title_progress, R.string.login_message_progress)
        this.hashedPassword = hashedPassword
        EasyOnlineRequestHandler.requestDevices(
                email,
                hashedPassword,
                loginResponseHandler, loginResponseHandler)
    }

    /**
     * Drops any stored password and gateway from app settings, so a rejected login leaves no
     * credentials behind.
     */
    private fun clearStoredPassword() {
        App.instance?.settings?.clearPasswordAndGateway()
    }

    private fun showErrorInvalidPassword() {
        errorText?.setText(R.string.dialog_title_invalid_password)
        errorText?.visibility = View.VISIBLE
    }

    /**
     * Only the confirmation dialog triggers recovery; a tap on the FORGOT_DIALOG_ID dialog is
     * ignored here.
     */
    override fun yesButtonTapped(identifier: Int) {
        if (identifier == PASSWORD_CHANGE_DIALOG_ID) {

            val email = email
            EasyOnlineRequestHandler.recoverUserPassword(email,
                    forgotHandler,
                    forgotHandler)
        }
    }

    override fun cancelButtonTapped(identifier: Int) {

    }

    /**
     * Receives the outcome of the device request that login sends.
     */
    private inner class LoginHandler : Response.Listener<EasyOnlineDevicesResponse>, Response.ErrorListener {

        override fun onResponse(response: EasyOnlineDevicesResponse) {
            // Runs only while attached to an activity; a late response with no activity stores
            // nothing and navigates nowhere.
            if (activity != null) {
                dismissPopups()
                // Clears the field so the typed password does not remain in the view after
                // success.
                editText?.setText("")

                // The username and hash are persisted to settings before navigation, so later
                // screens can read them.
                App.instance?.settings?.username = email
                App.instance?.settings?.hashedPassword = hashedPassword
                App.instance?.settings?.storeSettings()

                val connection = GatewayConnection(email, hashedPassword, null, null, null)
                App.instance?.gatewayConnection = connection

                // The token request is sent without waiting for its result; navigation to the
                // camera screen happens immediately, and TokenHandler completes later.
                setupHandler?.setLoginEmailAndHashedPassword(email!!, hashedPassword)
                EasyOnlineRequestHandler.requestToken(email, hashedPassword, tokenResponseHandler,
                        tokenResponseHandler)

                MainActivity.goToCameraActivity(activity!!)
            }
        }

        /**
         * If the fragment is detached, only the stored password is cleared and no UI is touched.
         */
        override fun onErrorResponse(error: VolleyError?) {
            if (!isAdded) {
                clearStoredPassword()
                return
            }
            dismissPopups()
            var errorMessage: String
            var errorText: String
            if (error!!.networkResponse != null) {
                val statusCode = error.networkResponse.statusCode
                Log.d(TAG, "status code Password : $statusCode")

                // A 401 shows the inline invalid-password text instead of a dialog. Codes not
                // listed, for example 403, show no message but still fall through to clearing and
                // the wiggle below.
                when (statusCode) {
                    400 -> {
                        errorText = getString(R.string.dialog_title_setup_link_bad_request)
                        errorMessage = getString(R.string.dialog_message_setup_link_bad_request)
                        showError(errorText, errorMessage)
                    }
                    412 -> {
                        errorText = getString(R.string.dialog_title_setup_link_precondition_failed)
                        errorMessage = getString(R.string.dialog_message_setup_link_precondition_failed)
                        showError(errorText, errorMessage)
                    }
                    404 -> {
                        errorText = getString(R.string.login_forgot_password_no_account_dialog_title)
                        errorMessage = getString(R.string.login_forgot_password_no_account_dialog_message)
                        showError(errorText, errorMessage)
                    }
                    401 -> showErrorInvalidPassword()
                    500 -> {
                        errorText = getString(R.string.dialog_title_setup_link_server_error)
                        errorMessage = getString(R.string.dialog_title_setup_link_server_error)
                        showError(errorText, errorMessage)
                    }
                }
            }else {
                // With no HTTP response, being offline gives the connection dialog; any other
                // failure is reported as a server error.
                if (!Utils.isOnline)
                    showConnectionErrorDialog()
                else {
                    errorText = getString(R.string.dialog_title_setup_link_server_error)
                    errorMessage = getString(R.string.dialog_title_setup_link_server_error)
                    showError(errorText, errorMessage)
                }
            }
            // Reached on every attached failure path, so the settings never keep a password that
            // the server rejected.
            clearStoredPassword()

            // The field wiggles and gets focus again so the user can retry right away.
            editText?.wiggle()
            showKeyboard(editText?.textInputView)
        }
    }

    /**
     * Uses the token, with the same email and hash, to switch on the "cameras_app_updates" mailing
     * option. Both callbacks of that call and a token error do nothing.
     */
    private inner class TokenHandler : Response.Listener<EasyOnlineTokenResponse>, Response.ErrorListener {
        override fun onResponse(response: EasyOnlineTokenResponse) {
            val connection = Connection(email, hashedPassword, response.token)
            MailingRequestHandler.updateMailingOptions(connection,
                    MailingOptions(Pair.create("cameras_app_updates", true), null),
                    { _ -> },
                    { _ -> })
        }

        override fun onErrorResponse(error: VolleyError?) {

        }
    }

    private inner class ForgotHandler : Response.Listener<Any?>, Response.ErrorListener {
        /**
         * The response body is not read. Popups are dismissed before the isAdded check, so the
         * progress dialog goes away even if the fragment has left.
         */
        override fun onResponse(response: Any?) {
            dismissPopups()
            if (!isAdded) return
            val title = getString(R.string.setup_user_login_forgot_password_dialog_title)
            val message = getString(R.string.setup_user_login_forgot_password_dialog_message, email)
            // Shown with FORGOT_DIALOG_ID, so tapping it does not start another recovery in
            // yesButtonTapped.
            appDialog = DialogNoImage.newInstance(title, message, FORGOT_DIALOG_ID)
            appDialog!!.setButtonListener(this@UserSetupFlowFragmentUserPassword)

            val activity = this@UserSetupFlowFragmentUserPassword.activity
            activity?.supportFragmentManager?.beginTransaction()
                    ?.addToBackStack("app_dialog")
                    ?.replace(android.R.id.content, appDialog as Fragment)
                    ?.commit()
        }

        /**
         * Maps 400, 404 and 422 to dialogs; other codes show nothing. A missing response always
         * counts as a server error, without the online check the login path makes.
         */
        override fun onErrorResponse(error: VolleyError?) {
            dismissPopups()
            if (!isAdded) return
            var errorMessage: String
            var errorText: String
            if (error!!.networkResponse != null) {
                val statusCode = error.networkResponse.statusCode

                when (statusCode) {
                    400 -> {
                        errorText = getString(R.string.dialog_title_setup_link_bad_request)
                        errorMessage = getString(R.string.dialog_message_setup_link_bad_request)
                        showError(errorText, errorMessage)
                    }
                    404 -> {
                        errorText = getString(R.string.login_forgot_password_no_account_dialog_title)
                        errorMessage = getString(R.string.login_forgot_password_no_account_dialog_message)
                        showError(errorText, errorMessage)
                    }
                    422 -> {
                        errorText = getString(R.string.login_email_invalid_dialog_title)
                        errorMessage = getString(R.string.login_email_invalid_dialog_message)
                        showError(errorText, errorMessage)
                    }
                }
            } else {
                errorText = getString(R.string.dialog_title_setup_link_server_error)
                errorMessage = getString(R.string.dialog_title_setup_link_server_error)
                showError(errorText, errorMessage)
            }
        }
    }

    /**
     * These IDs only need to differ, so yesButtonTapped can tell the two dialogs apart.
     */
    companion object {
        private val PASSWORD_CHANGE_DIALOG_ID = 5
        private val FORGOT_DIALOG_ID = 1
    }
}
