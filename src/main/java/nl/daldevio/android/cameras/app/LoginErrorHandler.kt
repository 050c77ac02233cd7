/*
 * Builds the invalid-credentials error dialog and serves as its button listener. Confirming logs
 * out to the intro screen through the top-level activity, while cancelling does nothing.
 */
package nl.daldevio.android.cameras.app

import android.content.Context
import nl.daldevio.android.cameras.MainActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError

class LoginErrorHandler : AppDialog.ButtonListener {

    companion object {

        fun createDialog(context: Context): AppDialog {
            val title = context.getString(R.string.dialog_account_credentials_invalid_title)
            val message = context.getString(R.string.dialog_account_credentials_invalid_message)

            // Each dialog gets a fresh handler instance, which holds no state.
            return DialogError.newInstance(title, message, 111)
                    .apply { buttonListener = LoginErrorHandler() }
        }
    }

    override fun yesButtonTapped(identifier: Int) {
        // If no dialog presenter or top-level activity is available, the tap has no effect.
        val activity = App.instance?.getDialogPresenter()?.getTopLevelActivity()
        if (activity != null) {
            MainActivity.logoutToIntro(activity)
        }

    }

    override fun cancelButtonTapped(identifier: Int) {

    }

}
