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

/**
 * The last page of the flow: the account has been created and stored. Continuing ends the flow,
 * after which the app starts with the new account.
 */
class UserSetupFlowFragmentUserAdded : BaseUserSetupFlowFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewMain = inflater.inflate(R.layout.fragment_setup_user_added, container, false)
        title = viewMain?.findViewById<View>(R.id.subHeaderTitle) as TextView
        title?.setText(R.string.setup_user_added_title)
        description = viewMain?.findViewById<View>(R.id.descriptionSetupFlow) as TextView

        button = viewMain?.findViewById<View>(R.id.btnNext) as Button
        button?.setOnClickListener { next() }

        return viewMain
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // There is no way back from the final page.
        backButton?.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        val name = setupHandler?.personName
        description?.text = getString(R.string.setup_user_added_description, name ?: "")
    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupUserAdded
    }
}
