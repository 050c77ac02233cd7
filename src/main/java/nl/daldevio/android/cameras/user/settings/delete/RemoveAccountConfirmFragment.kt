/*
 * Second step of account removal, which reuses the generic option layout. It asks the user to
 * confirm or cancel. The confirm button asks the host RemoveAccountActivity to load
 * RemoveAccountProgressFragment, and cancel finishes that activity. Every view lookup is
 * null-safe, so a view missing from the layout is skipped rather than causing a crash.
 */
package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.base.HWBaseFragment

/**
 * Where user can confirm the removal process after seeing a warning.
 */
class RemoveAccountConfirmFragment : HWBaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_base_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*
         * Set Title
         */
        view.findViewById<TextView>(R.id.title)?.apply {
            setText(R.string.remove_account_confirm_title)
        }

        /*
         * Set description
         */
        view.findViewById<TextView>(R.id.description)?.apply {
            text = getString(R.string.remove_account_confirm_message)
        }

        view.findViewById<Button>(R.id.button)?.apply {
            setText(R.string.remove_account_confirm_button)
            // The highlighted background is set only while the fragment has a context; otherwise
            // the button keeps its layout background.
            this@RemoveAccountConfirmFragment.context?.let {
                background = AppCompatResources.getDrawable(it, R.drawable.ic_active_indicator)
            }
            // The safe cast means the click does nothing if the host is not a
            // RemoveAccountActivity.
            setOnClickListener {
                (activity as? RemoveAccountActivity)?.loadNextFragment(RemoveAccountProgressFragment::class)
            }
        }

        view.findViewById<Button>(R.id.secondaryButton)?.apply {
            setText(R.string.button_title_cancel)
            // Made visible here, because this step offers both a confirm button and a cancel
            // button.
            visibility = View.VISIBLE
            setOnClickListener {
                (activity as? RemoveAccountActivity)?.finish()
            }
        }
    }
}
