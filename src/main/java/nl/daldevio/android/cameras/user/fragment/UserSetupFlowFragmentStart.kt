/*
 * The first screen of the setup flow: it shows a welcome title built from the app's long name, and
 * its button asks the flow to advance. Because it is the first page, the back button is hidden
 * once the view exists.
 */
package nl.daldevio.android.cameras.user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.user.base.BaseUserSetupFlowFragment
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType

@Suppress("IMPLICIT_CAST_TO_ANY")
class UserSetupFlowFragmentStart : BaseUserSetupFlowFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        viewMain = inflater.inflate(R.layout.fragment_setup_welcome, container, false)
        title = viewMain?.findViewById<View>(R.id.subHeaderTitle) as TextView

        // Get Started
        button = viewMain?.findViewById<View>(R.id.btnNext) as Button
        button?.setOnClickListener { next() }

        // The title string is a format that takes the app's long name as its argument.
        title?.setText(inflater.context.getString(R.string.setup_user_get_started_title, inflater.context.getString(R.string.long_app_name)))

        return viewMain
    }

    /**
     * Runs after onCreateView returns, so the layout is inflated before the back button's
     * visibility changes; INVISIBLE keeps the button's space in the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back button is hidden on the first screen of the flow
        backButton?.setVisibility(View.INVISIBLE)
    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupStart
    }
}
