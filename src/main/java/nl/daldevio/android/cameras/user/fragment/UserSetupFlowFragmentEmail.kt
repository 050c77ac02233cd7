/*
 * Collects an email address as one step of the user setup flow, checks its format on the device,
 * then asks the server whether an account with that address exists. The Next button runs the
 * validation, and the keyboard's Done action clicks that button. A valid address starts the
 * request and opens a progress dialog. An invalid one shows an error text and wiggles the field.
 * The inner handler gets both the success and error callbacks, calls dismissPopups, and then opens
 * the password login page, opens account creation, or shows an error dialog.
 */
package nl.daldevio.android.cameras.user.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.android.volley.VolleyError
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.user.base.BaseUserSetupFlowFragment
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType
import nl.daldevio.android.cameras.util.DialogUtil
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler

class UserSetupFlowFragmentEmail : BaseUserSetupFlowFragment() {

    /**
     * One instance serves as both the success listener and the error listener for every account
     * check this fragment sends.
     */
    private val requestHandler = RequestHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        viewMain = inflater.inflate(R.layout.fragment_setup_user_email, container, false)

        editText = viewMain!!.findViewById<HWEditText>(R.id.editTextSetupFlowEmail)
        // Returning true for Done consumes the action, so the Next button's click runs instead of
        // the keyboard's default handling. Any other action returns false and is left to the
        // system.
        editText?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                button?.performClick()
                return@OnEditorActionListener true
            }
            false
        })

        errorText = viewMain!!.findViewById(R.id.errorTextSetupFlowTyping)

        button = viewMain!!.findViewById(R.id.btnNext)
        button?.setOnClickListener {
            triggerValidation()
        }
        return viewMain
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.showKeyboard(activity, editText)
    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupEmail
    }

    /**
     * Closes the keyboard first so it does not cover the error text or the progress dialog that
     * follow.
     */
    private fun triggerValidation() {
        Utils.closeKeyboard(activity, editText)

        val emailAddress = getTextFromEditText()
        val valid = Utils.isValidEmail(emailAddress)
        if (valid) {
            // The request is sent before the dialog opens. If the fragment has no activity, the
            // request still runs but no progress dialog is shown.
            EasyOnlineRequestHandler.checkWhetherAccountExists(emailAddress, requestHandler, requestHandler)
            if (activity != null) {
                val activity = activity!!

                progress = DialogUtil.openDialog(requireContext(), null, activity.getString(R.string.dialog_checking_email_address_message), false)
                progress?.show()
            }
        } else {
            showErrorInvalidEmail()
            editText?.wiggle()
        }
    }

    /**
     * Returns an empty string when the field or its text is null, so callers and isValidEmail
     * always get a non-null value.
     */
    fun getTextFromEditText(): String {
        return if (editText?.text != null) {
            editText!!.text!!.toString()
        } else ""

    }

    private fun showErrorInvalidEmail() {
        errorText?.setText(R.string.setup_user_email_invalid_email)
        errorText?.visibility = View.VISIBLE
    }

    private fun showPasswordLoginFragment() {
        // Only the email is replaced. The hashed password already held by the setup handler is
        // passed back unchanged.
        setupHandler!!.setLoginEmailAndHashedPassword(getTextFromEditText(), setupHandler!!.loginHashedPassword)
        setupHandler!!.loadUserSetupPage(UserSetupFlowFragmentType.UserSetupUserPassword)
    }

    private fun showCreateAccountFragment() {
        setupHandler!!.setLoginEmailAndHashedPassword(getTextFromEditText(), setupHandler!!.loginHashedPassword)
        setupHandler!!.loadUserSetupPage(UserSetupFlowFragmentType.UserSetupUserCreate)
    }

    private val TAG = "UserSetupFlowFragmentEmail"

    // A successful response means the account exists; a 404 means it has to be created.
    private inner class RequestHandler : com.android.volley.Response.Listener<Any>, com.android.volley.Response.ErrorListener {

        /**
         * The response body is ignored, because any successful reply counts as an existing
         * account.
         */
        override fun onResponse(response: Any) {
            dismissPopups()
            showPasswordLoginFragment()
        }

        override fun onErrorResponse(error: VolleyError?) {
            dismissPopups()
            // With no network response, such as on a timeout or lost connection, there is no
            // status code to branch on, so a generic request error is shown instead.
            if (error != null && error.networkResponse != null) {
                val errorCode = error.networkResponse.statusCode
                Log.d(TAG, "status code Email : $errorCode")
                // Status codes other than 404, 400 and 500 do nothing beyond the popups already
                // being dismissed.
                when (errorCode) {
                    404 -> {
                        showCreateAccountFragment()
                    }
                    400 -> {
                        // getString needs the fragment to be attached. If the reply arrives after
                        // the user has left this page, the error is dropped instead.
                        if (!isAdded) return
                        val badRequestTitle = getString(R.string.dialog_title_setup_link_bad_request)
                        val badRequestMessage = getString(R.string.dialog_message_setup_link_bad_request)
                        showError(badRequestTitle, badRequestMessage)
                    }

                    500 -> {
                        if (!isAdded) return
                        val serverErrorTitle = getString(R.string.dialog_title_setup_link_server_error)
                        val serverErrorMessage = getString(R.string.dialog_title_setup_link_server_error)
                        showError(serverErrorTitle, serverErrorMessage)
                    }
                    else -> {
                    }
                }
            } else {
                if (!isAdded) return
                val requestErrorTitle = getString(R.string.dialog_title_setup_link_generic_request_error)
                val requestErrorMessage = getString(R.string.dialog_message_setup_link_generic_request_error)
                showError(requestErrorTitle, requestErrorMessage)
            }
        }
    }
}
