/*
 * A privacy step of the setup flow: the main button moves on, the back icon goes back, and the
 * extra button fetches the privacy statement URL for the current supported locale and opens it in
 * a browser. While the request runs, a loading dialog stays up; onPause dismisses it, which
 * happens when the browser activity covers the app. If the URL request fails, a fixed address is
 * opened instead.
 */
package nl.daldevio.android.cameras.user.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.Response
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.user.base.BaseUserSetupFlowFragment
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType
import nl.daldevio.android.cameras.util.DialogUtil
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler
import nl.daldevio.android.link.library.easyonline.v1.shop.response.UrlResponse

/**
 * Setup screen about privacy, with an option to open the privacy statement in a browser
 */

class UserSetupFlowFragmentPrivacy : BaseUserSetupFlowFragment() {

    private var extraButton: Button? = null
    private var mainButton: Button? = null
    /**
     * Kept in a field so onPause can dismiss the dialog opened by the extra button.
     */
    private var openDialog: MaterialDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.user_setup_privacy, container, false)
        viewMain = view

        backButton = view.findViewById(R.id.ivBack)
        backButton?.setOnClickListener({ back() })

        image = view.findViewById(R.id.contentImage)
        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)

        mainButton = view.findViewById(R.id.mainButton)
        mainButton?.setOnClickListener({ next() })
        extraButton = view.findViewById(R.id.extraButton)
        // The dialog is shown before the request starts and is not closed by either listener; it
        // relies on onPause.
        extraButton?.setOnClickListener {
            var activity = this.activity
            if (activity != null) {
                openDialog = DialogUtil.openDialog(requireContext(), activity!!.getString(R.string.dialog_loading_title), "", false)
                openDialog?.show()
                openPrivacyStatement()
            }
        }

        return view
    }

    /**
     * Dismissing before super.onPause keeps the loading dialog from staying open when the browser
     * takes over or the user leaves.
     */
    override fun onPause() {
        if (openDialog != null) {
            openDialog!!.dismiss()
        }
        super.onPause()
    }

    private fun openPrivacyStatement() {
        val currentLocale = Utils.currentSupportedLocale
        val responseListener = Response.Listener<UrlResponse> { response ->
            if (activity != null) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(response.url))
                    startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Toast.makeText(context, "No web browser app available to handle redirect request.", Toast.LENGTH_LONG).show()
                }
            }
        }

        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            // A failed request still opens a browser when attached, using the fixed fallback
            // address.
            if (activity == null) return@ErrorListener

            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy"))
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(context, "No web browser app available to handle redirect request.", Toast.LENGTH_LONG).show()
            }
        }
        // The target key and the supported locale select which statement URL the server returns;
        // the two listeners above receive the result.
        EasyOnlineRequestHandler.getPrivacyStatementUrl(EASY_ONLINE_TARGET_PRIVACY, currentLocale, responseListener, errorListener)
    }

    override fun getFragmentType(): UserSetupFlowFragmentType {
        return UserSetupFlowFragmentType.UserSetupPrivacy
    }

    companion object {
        private val TAG = "UserSetupFlowFragmentPrivacy"

        private const val EASY_ONLINE_TARGET_PRIVACY = "privacy"
    }
}
