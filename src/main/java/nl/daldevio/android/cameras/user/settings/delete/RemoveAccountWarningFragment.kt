/*
 * Shows the warning step of account removal in a shared option layout. Each time the screen
 * resumes, it shows a progress bar, waits two seconds, and fetches prepared data into the
 * activity-scoped view model. Only then does it fill in the texts and reveal the buttons. The next
 * button routes to the subscription or verification step based on the view model, and cancel
 * finishes the activity. A failed fetch hides the progress bar and shows an error dialog when the
 * host is a RemoveAccountActivity.
 */
package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.base.HWBaseFragment
import nl.daldevio.android.cameras.io.RetrofitClientCreator

class RemoveAccountWarningFragment : HWBaseFragment() {
    /**
     * Scoped to the activity, so preparedData stored here can be read by other fragments of the
     * same activity.
     */
    val viewModel: RemoveAccountViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_base_option, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.settings_account_remove_account)
        activity.updateToolbar(title)

        // Kept hidden until updateView runs, so the user cannot move on before preparedData is
        // set.
        view.findViewById<Button>(R.id.button)?.visibility = View.INVISIBLE
    }

    /**
     * Uses view?. because it runs after a suspend point, when the fragment's view may already be
     * gone.
     */
    private fun updateView() {
        view?.findViewById<ImageView>(R.id.image)?.setImageResource(R.drawable.empty)
        view?.findViewById<TextView>(R.id.title)?.setText(R.string.remove_account_warning_title)
        view?.findViewById<TextView>(R.id.description)?.setText(R.string.remove_account_warning_message)
        view?.findViewById<Button>(R.id.button)?.let {
            it.setText(R.string.next)
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                if (viewModel.isSubscriptionOwner()) {
                    activity.loadNextFragment(RemoveAccountSubscriptionFragment::class)
                } else {
                    activity.loadNextFragment(RemoveAccountVerificationFragment::class)
                }
            }
        }
        view?.findViewById<Button>(R.id.secondaryButton)?.let {
            it.setText(R.string.button_title_cancel)
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                activity.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Launched on every resume, so returning to this screen fetches again; lifecycleScope
        // cancels it when the fragment is destroyed.
        lifecycleScope.launch {
            try {
                activity.showProgressBar()
                delay(2000)
                viewModel.preparedData = RetrofitClientCreator.getSayonaraClient().prepare()
                updateView()
                activity.hideProgressBar()
            } catch (t: Throwable) {
                // Hidden on failure too, so an error never leaves the progress bar showing.
                activity.hideProgressBar()
                (activity as? RemoveAccountActivity)?.showErrorDialog(message = t.localizedMessage ?: "")
            }
        }
    }
}
