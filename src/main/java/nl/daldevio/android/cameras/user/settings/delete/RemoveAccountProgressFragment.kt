package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.base.HWBaseFragment
import nl.daldevio.android.cameras.io.AccountDeleteBody
import nl.daldevio.android.cameras.io.RetrofitClientCreator

/**
 * Progress step of account removal: sends the delete request, waits for the server to finish, then
 * moves to the finish screen or shows an error.
 */
class RemoveAccountProgressFragment : HWBaseFragment() {
  /**
   * Shared with the hosting activity, so earlier steps' prepared data and password are visible
   * here.
   */
  private val viewModel: RemoveAccountViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_base_progress, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Update the toolbar title
    val title: String = getString(R.string.settings_account_remove_account)
    activity.updateToolbar(title)
    // Set the text for the views
    view.findViewById<TextView>(R.id.title)?.setText(R.string.remove_account_progress_title)
    view.findViewById<TextView>(R.id.description)
      ?.setText(getString(R.string.remove_account_progress_message))
    // Hide the button layout
    view.findViewById<ConstraintLayout>(R.id.buttonLayout)?.visibility = View.GONE

    // Remove the account once the fragment is resumed
    lifecycleScope.launchWhenResumed {
      activity.showProgressBar()
      try {
        // Started once in the shared view model, so a page recreated on rotation waits for the same deletion.
        (viewModel.deletion ?: viewModel.viewModelScope.async { removeAccount() }.also { viewModel.deletion = it }).await()
        activity.hideProgressBar()
        activity.loadNextFragment(RemoveAccountFinishFragment::class)
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(throwable)
        activity.hideProgressBar()
        (activity as? RemoveAccountActivity)?.let {
          val message = getString(R.string.remove_account_request_error_message)
          it.showErrorDialog(message = message) { activity.finish() }
        }
      }
    }
  }

  private suspend fun removeAccount() {
    // Without prepared data nothing can be sent: the caller shows the error.
    val options = viewModel.preparedData ?: throw IllegalStateException("No prepared data")
    val body =
      AccountDeleteBody(
        accountUuid = options.accountUuid,
        accountEmail = options.accountEmail,
        verificationMethod = "password",
        password = viewModel.password.orEmpty(),
        code = "YOUR_CLIENT_UUID",
        permanentDeletion = true
      )
    // Polls once per second with no upper limit; the loop ends only when a response reports
    // completion or a call throws.
    val sayonara = RetrofitClientCreator.getSayonaraClient()
    var response = sayonara.delete(body)
    // Poll the deletion status until the request is complete
    while (!response.isComplete) {
      delay(1000)
      response = sayonara.status(response.requestLocation)
    }
    // Clear settings from preferences
    App.instance?.settings?.clearSettings()
  }
}
