/*
 * Hosts the account removal steps as fragments, starting with RemoveAccountWarningFragment, and
 * holds a view model whose email comes from the gateway connection. The toolbar cross and the back
 * button both finish the activity, except while RemoveAccountProgressFragment or
 * RemoveAccountFinishFragment is current, when both do nothing. Fragments call loadNextFragment,
 * finish and the dialog helpers on this activity to move through the flow.
 */
package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.reflect.KClass
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.base.HWBaseFragmentActivity
import nl.daldevio.android.cameras.util.DialogUtil

/**
 * Provides email address information required for removal of the account.
 */
class RemoveAccountActivity : HWBaseFragmentActivity() {
    /**
     * Scoped to this activity, so it lives as long as the flow does; onCreate fills in its email.
     */
    val viewModel: RemoveAccountViewModel by viewModels()

    override fun getBaseContentLayoutRes(): Int {
        return R.layout.activity_setup_container
    }

    override val customNavigationHandler: (Toolbar) -> Unit get() {
        return { toolbar ->
            val currentFragment = this.currentFragment
            // On the progress and finish steps the icon is replaced with an empty drawable and its
            // click does nothing, so the toolbar gives no way out on those steps.
            if(currentFragment is RemoveAccountProgressFragment ||
                    currentFragment is RemoveAccountFinishFragment) {
                toolbar.setNavigationIcon(R.drawable.empty)
                toolbar.setNavigationOnClickListener { }
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_cross)
                toolbar.setNavigationOnClickListener { finish() }
            }
        }
    }

    override val initialFragment: KClass<out Fragment> get() {
        return RemoveAccountWarningFragment::class
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateToolbar(getString(R.string.settings_account_remove_account))
        // Falls back to an empty string when the App instance, its gateway connection or the
        // username is null.
        viewModel.email = App.instance?.gatewayConnection?.username ?: ""
    }

    private var messageDialog: MaterialDialog? = null

    /**
     * Uses the same rule as the toolbar. On the other steps, back closes the whole activity rather
     * than returning to the previous fragment.
     */
    override fun onBackPressed() {
        val currentFragment = this.currentFragment
        if(currentFragment is RemoveAccountProgressFragment ||
                currentFragment is RemoveAccountFinishFragment) {
            // Ignore
        } else {
            finish()
        }
    }

    /**
     * Opens a dialog with error message.
     */
    fun showErrorDialog(title: String? = null, message: String, positiveButton: View.OnClickListener? = null) {
        // Only the retry button gets a listener; cancel has none. The title falls back to the
        // server error title when none is given.
        showMessageDialog(title ?: getString(R.string.dialog_server_error_title), message,
                getString(R.string.button_title_retry), getString(R.string.button_title_cancel),
                positiveButton, null)
    }

    /**
     * Opens a dialog with custom message and title.
     * If one of the buttons' text isn't specified, the button will be hidden.
     */
    fun showMessageDialog(title: String?, message: String?, positiveText: String?, negativeText: String?,
                          positiveButton: View.OnClickListener?, negativeButton: View.OnClickListener?) {
        // When the activity is not active, the call returns and no dialog is shown.
        if(!isActive) {
            return
        }

        // The dialog is built with cancelable = false, so it can be closed only through its
        // buttons. The reference is kept in messageDialog.
        messageDialog = DialogUtil.openDialog(this, title, message, positiveText, negativeText,
                positiveButton, negativeButton, cancelable = false)

        messageDialog?.show()
    }
}
