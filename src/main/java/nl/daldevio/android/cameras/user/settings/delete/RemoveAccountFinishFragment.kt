/*
 * Final step of account removal. It fills the shared option layout with a success message and a
 * single close button. Pressing close logs the user out through MainActivity.logoutToIntro. While
 * this fragment is current, the host activity disables the toolbar cross and the back button, so
 * this button is the way forward.
 */
package nl.daldevio.android.cameras.user.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import nl.daldevio.android.cameras.MainActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.base.HWBaseFragment

/**
 * Where the user is shown that the removal went successfully and where he can log out.
 */
class RemoveAccountFinishFragment : HWBaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_base_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? RemoveAccountActivity)?.updateToolbar(getString(R.string.settings_account_remove_account))

        /*
         * Set Title
         */
        view.findViewById<TextView>(R.id.title)?.apply {
            setText(R.string.remove_account_finished_title)
        }

        /*
         * Set description
         */
        view.findViewById<TextView>(R.id.description)?.apply {
            setText(R.string.remove_account_finished_message)
        }

        view.findViewById<Button>(R.id.button)?.apply {
            setText(R.string.button_title_close)
            setOnClickListener {
                logOutAccount()
            }
        }

    }

    private fun logOutAccount() {
        // requireActivity throws if the fragment is detached. It is reached only from the button
        // click, while the view is shown.
        MainActivity.logoutToIntro(requireActivity())
    }
}
