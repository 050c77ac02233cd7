/*
 * Shows the subscription step of account removal on the shared option layout, with a title, a
 * description and two choices. Continuing opens the verification step. Cancelling closes the host
 * activity, which ends the flow.
 */
package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.base.HWBaseFragment

class RemoveAccountSubscriptionFragment : HWBaseFragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Reuses the generic option layout; the texts and buttons are set in onViewCreated.
    return inflater.inflate(R.layout.fragment_base_option, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Update the toolbar title
    val title: String = getString(R.string.settings_account_remove_account)
    activity.updateToolbar(title)
    // Set the text for the views
    view.findViewById<TextView>(R.id.title)?.setText(R.string.remove_account_subscription_title)
    view.findViewById<TextView>(R.id.description)
      ?.setText(R.string.remove_account_subscription_message)
    // Setup buttons
    view.findViewById<Button>(R.id.button)?.let {
      it.setText(R.string.remove_account_subscription_button)
      it.setOnClickListener {
        activity.loadNextFragment(RemoveAccountVerificationFragment::class)
      }
    }
    view.findViewById<Button>(R.id.secondaryButton)?.let {
      it.setText(R.string.button_title_cancel)
      // Set visible explicitly so the cancel choice appears.
      it.visibility = View.VISIBLE
      // Finishes the whole removal activity rather than going back one step.
      it.setOnClickListener { activity.finish() }
    }
  }
}
