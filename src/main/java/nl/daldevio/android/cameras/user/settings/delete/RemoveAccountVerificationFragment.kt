/*
 * Asks for the account password before an account is removed, and offers a password-recovery
 * request for the same email. Typing re-checks that the field is not empty. The Next button or the
 * keyboard's Next action runs that check and then a Basic-auth login call. Only when that login
 * succeeds is the password written into the activity-scoped RemoveAccountViewModel and
 * RemoveAccountConfirmFragment loaded. Network calls run in lifecycleScope coroutines, and
 * failures are routed to the hosting RemoveAccountActivity's dialog, usually with a retry action
 * that repeats the same request.
 */
package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.base.HWBaseFragment
import nl.daldevio.android.cameras.io.AccountService
import nl.daldevio.android.cameras.io.EasyOnlineInterface
import nl.daldevio.android.kitchen.util.keyboard.hideKeyboard
import nl.daldevio.android.kitchen.util.keyboard.showKeyboard
import nl.daldevio.android.networking.client.HttpClient
import nl.daldevio.android.networking.client.RetrofitClient
import nl.daldevio.android.networking.json.HttpObjectMapper
import nl.daldevio.android.networking.util.BaseUrl
import nl.daldevio.android.shared.context.AppContext

import okhttp3.Credentials

import retrofit2.HttpException

class RemoveAccountVerificationFragment : HWBaseFragment() {

    /**
     * Null until onViewCreated finds the layout, and stays null if the layout lacks
     * editTextLayout, in which case validation always fails and no login is attempted.
     */
    private var textInput: TextInputLayout? = null
    /**
     * Scoped to the activity rather than this fragment, so the email read here and the password
     * written here are shared with other fragments of the same activity.
     */
    val viewModel: RemoveAccountViewModel by activityViewModels()

    /**
     * Built on first use from the same version-1 API base URL as api, so opening the screen
     * without asking for recovery creates no client.
     */
    internal val easyOnlineClient: EasyOnlineInterface by lazy {
        val url = BaseUrl.apiUrl(1)
        RetrofitClient.buildRetrofit(url, HttpClient.clientForBaseUrl(url), HttpObjectMapper)
            .create(
                EasyOnlineInterface::class.java
            )
    }

    private val api: AccountService by lazy {
        val url = BaseUrl.apiUrl(1)
        RetrofitClient.buildRetrofit(url, HttpClient.clientForBaseUrl(url), HttpObjectMapper)
            .create(
                AccountService::class.java
            )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_password_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.title)?.setText(R.string.remove_account_enter_password_title)
        activity.updateToolbar(getString(R.string.settings_account_remove_account))
        // Masks the input as a password and turns on the end icon that toggles visibility.
        textInput = view.findViewById<TextInputLayout>(R.id.editTextLayout)?.apply {
            editText?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            isEndIconVisible = true
            setEndIconActivated(true)

            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    validatePasswordInput()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Only IME_ACTION_NEXT is handled; returning true consumes it so the keyboard does not
            // move focus, while other actions fall through to default handling.
            editText?.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    triggerValidation()
                    true
                } else false
            }
        }

        view.findViewById<Button>(R.id.secondaryButton)?.apply {
            setText(R.string.remove_account_forgot_password)
            setOnClickListener {
                requestRecoveryPassword()
            }
        }

        view.findViewById<Button>(R.id.button)?.apply {
            setText(R.string.next)
            setOnClickListener {
                triggerValidation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shown on resume and hidden before super.onPause so the keyboard follows the fragment's
        // visibility when returning from another screen.
        showKeyboard(textInput?.editText)
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    private fun triggerValidation() {
        // A failed check leaves the error text on the field and skips the network call.
        if (validatePasswordInput()) {
            performLoginRequest()
        }
    }

    private fun validatePasswordInput(): Boolean {
        textInput?.apply {
            if (editText?.text.toString().isEmpty()) {
                error = getString(R.string.remove_account_password_required_error)
            } else {
                error = null
            }
            // This return leaves validatePasswordInput itself, not just the apply block, reporting
            // true only when no error was set.
            return error == null
        }
        // Reached only when textInput is null.
        return false
    }

    private fun requestRecoveryPassword() {
        lifecycleScope.launch {
            activity.showProgressBar()
            // The try is an expression: a thrown error shows a dialog whose button calls
            // requestRecoveryPassword again, and return@launch ends this coroutine so the code
            // switch below never runs without a response.
            val response = try {
                easyOnlineClient.recoveryPassword(this@RemoveAccountVerificationFragment.viewModel.email)
            } catch (t: Throwable) {
                // Rethrown so that cancelling lifecycleScope when the view goes away stops the
                // coroutine instead of opening an error dialog.
                if (t is CancellationException) throw t
                activity.hideProgressBar()
                (activity as? RemoveAccountActivity)?.showErrorDialog(
                    message = t.message
                        ?: getString(R.string.remove_account_request_error_message),
                    positiveButton = { requestRecoveryPassword() }
                )
                return@launch
            }
            activity.hideProgressBar()
            // Only exact codes are matched: 200 confirms the mail was sent, 404 reports the email
            // as unknown, and anything else, including other 2xx codes, shows the HTTP message
            // with a retry.
            when (response.code()) {
                200 -> {
                    //Recovery email sent successfully
                    (activity as? RemoveAccountActivity)?.showErrorDialog(
                        getString(R.string.dialog_recover_password_email_sent_title),
                        getString(
                            R.string.dialog_recover_password_email_sent_message,
                            viewModel.email
                        )
                    )
                }
                404 -> {
                    //Email not found
                    (activity as? RemoveAccountActivity)?.showErrorDialog(
                        getString(R.string.dialog_could_not_find_email_title),
                        getString(
                            R.string.dialog_could_not_find_email_message,
                            viewModel.email
                        )
                    )
                }
                else -> {
                    //Any other response code
                    (activity as? RemoveAccountActivity)?.showErrorDialog(
                        message = response.message(),
                        positiveButton = { requestRecoveryPassword() }
                    )
                }
            }
        }
    }

    private fun performLoginRequest() {
        lifecycleScope.launch {
            try {
                // Any exception other than a 401 rejection lands in the catch below, whose dialog
                // retries the whole login.
                if (loginWithCredentials(viewModel.email, textInput?.editText?.text.toString())) {
                    viewModel.password = textInput?.editText?.text.toString()
                    // The password is stored only after the server accepted it, so the next screen
                    // never receives an unverified value.
                    activity.loadNextFragment(RemoveAccountConfirmFragment::class)
                } else {
                    // A 401 marks the field with an error instead of opening a dialog, leaving the
                    // user on this screen to retype.
                    textInput?.error = getString(R.string.remove_account_invalid_password_error)
                }
            } catch (t: Throwable) {
                (activity as? RemoveAccountActivity)?.showErrorDialog(
                    message = t.message
                        ?: getString(R.string.remove_account_request_error_message),
                    positiveButton = { performLoginRequest() }
                )
            }
        }
    }

    // Returns false when the credentials are rejected (401), throws on any other failure
    private suspend fun loginWithCredentials(username: String, hashedPassword: String): Boolean {
        // Credentials.basic joins username and password as "username:password", Base64-encodes it,
        // and prefixes "Basic ", giving an Authorization header value.
        val response = api.tryLogin(Credentials.basic(username, hashedPassword))
        when {
            response.isSuccessful -> {
                // After a successful login the token provider's current token is invalidated
                // before true is returned.
                AppContext.tokenProvider.invalidateToken()
                return true
            }
            response.code() == 401 -> return false
            else -> throw HttpException(response)
        }
    }
}
