/*
 * A setup-flow screen that collects the person's name and a newsletter choice, then registers an
 * account for the email already held by the base fragment. Tapping next, or the keyboard's done
 * action, runs signUp, which builds a SignUpTaskModel and starts RegisterUserTask with this
 * fragment attached. The task's callbacks call back into the fragment's private methods. On
 * success they close popups, store the credentials and the person's name, and open the user-added
 * page. On failure they map the sign-up status, and for some statuses the HTTP code, to an error
 * dialog or to the user-added page.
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
import android.widget.TextView.OnEditorActionListener
import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.user.base.BaseUserSetupFlowFragment
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType
import nl.daldevio.android.cameras.util.DialogUtil
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task.SignUpStatus
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task.SignUpTask
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task.SignUpTaskModel
import nl.daldevio.android.link.library.mailing.response.MailingOptions

@Suppress("IMPLICIT_CAST_TO_ANY")
class UserSetupFlowFragmentPersonName : BaseUserSetupFlowFragment() {
    private var ivBack: ImageView? = null
    private val TAG = "UserSetupFlowFragmentPersonName"
    /**
     * Sent as the source field of every sign-up request made from this screen.
     */
    private val source = "camera"
    /**
     * Set from the edit text in signUp before any request starts; saveAccount dereferences it with
     * !!, so a success callback relies on that order.
     */
    private var name: String? = ""
    /**
     * Starts false and changes only through the checkbox listener; its value at the moment of
     * tapping next goes into the sign-up model.
     */
    private var newsletter: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        viewMain = inflater.inflate(R.layout.fragment_setup_user_person_name, container, false)
        title = viewMain?.findViewById<View>(R.id.subHeaderTitle) as TextView

        title?.setText(R.string.setup_user_enter_name_title)

        editText = viewMain?.findViewById<View>(R.id.nameEditText) as HWEditText
        // The done action reuses the button's click path, so both routes run signUp; returning
        // true consumes the action, and any other action returns false so default handling
        // continues.
        editText?.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                button?.performClick()
                return@OnEditorActionListener true
            }
            false
        })

        ivBack = viewMain?.findViewById<View>(R.id.ivBack) as ImageView?
        ivBack?.setOnClickListener { back() }

        checkBox = viewMain?.findViewById<View>(R.id.checkBoxSetupFlow) as CheckBox

        checkBox?.setOnCheckedChangeListener { _, isChecked -> newsletter = isChecked }

        checkBox?.visibility = View.VISIBLE

        informText = viewMain?.findViewById<View>(R.id.informTextSetupFlow) as TextView
        informText?.visibility = View.VISIBLE
        informText?.setText(R.string.setup_user_create_inform_text)
        // Toggling through the checkbox fires its change listener, so tapping the text also keeps
        // newsletter in step.
        informText?.setOnClickListener { checkBox?.toggle() }

        button = viewMain?.findViewById<View>(R.id.btnNext) as Button
        button?.setOnClickListener { signUp() }

        return viewMain

    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupPersonName
    }

    override fun onResume() {
        super.onResume()

        // In case we don't have a user name, start over
        if (email.isNullOrEmpty()) {
            setupHandler?.back()
        }

        // Runs even after setupHandler.back() has been requested for a missing email.
        showKeyboard(editText?.textInputView)
    }

    /**
     * Reads the locale and the typed name, and starts the sign-up task only for a non-empty name;
     * results arrive later through RegisterUserTask.
     */
    private fun signUp() {
        val locale = Utils.getCurrentLocale()
        var networkLanguage = locale.language
        var networkCountry = locale.country

        // A null language falls back to English and a null country to NL, so the model always
        // receives non-null values for the !! below.
        if (networkLanguage == null) {
            networkLanguage = "en"
        }

        if (networkCountry == null) {
            networkCountry = "NL"
        }

        name = editText!!.text
        // An empty name sends no request and instead wiggles the field as feedback.
        if (name!!.isNotEmpty()) {
            val activity = this.activity
            // The progress dialog appears only while attached to an activity, but the task starts
            // either way.
            if (activity != null) {
                progress = DialogUtil.openDialog(requireContext(), "", activity.getString(R.string.dialog_setup_user_creating_account_title), false)
                progress?.show()
            }

            // The newsletter choice travels separately in the model; this options object always
            // enables the one named mailing option, and its second argument is left null.
            val options = MailingOptions(Pair.create("cameras_app_updates", true),null)
            val model = SignUpTaskModel(
                name!!,
                email ?: "",
                networkCountry!!,
                networkLanguage!!,
                source,
                newsletter,
                options)
            // The fragment is passed in so the task's callbacks can reach dismissPopups,
            // saveAccount and the other private methods.
            RegisterUserTask(model, this).execute()

        } else {
            editText!!.wiggle()
        }

    }

    private fun showUserAddedFragment() {
        setupHandler?.loadUserSetupPage(UserSetupFlowFragmentType.UserSetupUserAdded)
    }

    /**
     * Persists the email as username and the returned password through App settings, skipping
     * storage when the app or its settings are null, then sets a new gateway connection and gives
     * the name to the setup handler.
     */
    private fun saveAccount(password: String) {
        val app = App.getInstance()
        if (app != null) {
            val settings = app.settings
            if (settings != null) {
                settings.username = email
                settings.hashedPassword = password
                settings.storeSettings()
            }
        }

        App.getInstance()?.gatewayConnection = GatewayConnection(email, password, null, null, null)

        setupHandler?.personName = name!!
    }

    private fun handleRegistrationError(error: VolleyError?) {
        // Returns early when detached, unless the code is 409. For example, a detached fragment
        // with 409 still moves on to the user-added page, while a detached one with 400 does
        // nothing.
        if (!isAdded && error?.networkResponse?.statusCode != 409) return
        val httpResult: NetworkResponse? = error?.networkResponse
        if (httpResult != null) {
            val statusCode = httpResult.statusCode
            Log.d(TAG, "status code user name : $statusCode")
            // Codes other than 400, 401, 409 and 500 fall through with no dialog.
            when (statusCode) {
                400 -> {
                    // Parameters missing or not valid
                    val title = getString(R.string.dialog_title_setup_link_bad_request)
                    val message = getString(R.string.dialog_message_setup_link_bad_request)
                    showError(title, message)
                }
                // A 409 response leads to the user-added page without calling saveAccount.
                409 -> showUserAddedFragment()

                500 -> {
                    val title = getString(R.string.dialog_title_setup_link_server_error)
                    val message = getString(R.string.dialog_title_setup_link_server_error)
                    showError(title, message)
                }

                401 -> {
                    val title = getString(R.string.dialog_title_setup_link_unauthorized)
                    val message = getString(R.string.dialog_message_setup_link_unauthorized)
                    showError(title, message)
                }
            }
        } else {
            val title = getString(R.string.dialog_internet_connection_error)
            val message = getString(R.string.dialog_internet_connection_error_msg)
            showError(title, message)
        }
    }

    /**
     * A nested, not inner, class, so it reaches the fragment only through the activity parameter,
     * which holds this fragment and may be null.
     */
    class RegisterUserTask(dataToUse: SignUpTaskModel, val activity: UserSetupFlowFragmentPersonName?) : SignUpTask(dataToUse) {

        override fun onSuccess(password: String, options: MailingOptions) {
            activity?.dismissPopups()
            activity?.saveAccount(password)
            activity?.showUserAddedFragment()
        }

        override fun onError(status: SignUpStatus, exception: Exception?) {
            // Popups are closed first, so the progress dialog never stays open behind an error
            // dialog.
            activity?.dismissPopups()
            when (status) {
                SignUpStatus.NO_CONNECTION -> {
                    // The null-safe comparison is true only when the fragment is non-null and
                    // attached; otherwise no dialog is shown.
                    if (activity?.isAdded == true) {
                        val title = activity.getString(R.string.dialog_internet_connection_error)
                        val message = activity.getString(R.string.dialog_internet_connection_error_msg)
                        activity.showError(title, message)
                    }
                }
                SignUpStatus.ERROR_SIGNING_UP, SignUpStatus.EXISTING_ACCOUNT_ERROR -> {
                    // The cause is cast safely; a cause that is not a VolleyError arrives as null
                    // and is handled as a connection problem when the fragment is attached.
                    activity?.handleRegistrationError(exception?.cause as? VolleyError)
                }

                // These statuses lead to the user-added page without saveAccount running.
                SignUpStatus.SIGNING_UP,
                SignUpStatus.GETTING_TOKEN,
                SignUpStatus.ERROR_GETTING_TOKEN,
                SignUpStatus.SETTING_NEWSLETTER_PREFERENCES,
                SignUpStatus.ERROR_SETTING_NEWSLETTER_PREFERENCES,
                SignUpStatus.DONE -> {
                    activity?.showUserAddedFragment()
                }

                else -> {}
            }

        }
    }

}
