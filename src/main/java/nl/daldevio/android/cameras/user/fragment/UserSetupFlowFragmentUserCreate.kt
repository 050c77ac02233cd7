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
 * Shown when no account exists for the e-mail address just entered: offers to create one, which
 * continues with the person-name page that signs the user up.
 */
class UserSetupFlowFragmentUserCreate : BaseUserSetupFlowFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewMain = inflater.inflate(R.layout.fragment_setup_user_create, container, false)
        title = viewMain?.findViewById<View>(R.id.subHeaderTitle) as TextView
        description = viewMain?.findViewById<View>(R.id.descriptionSetupFlow) as TextView

        button = viewMain?.findViewById<View>(R.id.btnNext) as Button
        button?.setOnClickListener {
            setupHandler?.loadUserSetupPage(UserSetupFlowFragmentType.UserSetupPersonName)
        }

        return viewMain
    }

    override fun onResume() {
        super.onResume()
        // The address is read in the base class's onResume.
        title?.text = getString(R.string.setup_user_create_title)
        description?.text = getString(R.string.setup_user_create_description, email ?: "")
    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupUserCreate
    }
}
