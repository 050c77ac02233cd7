/*
 * Shows a privacy-mode screen for the camera whose id arrives in the "nabtoId" extra, and fetches
 * account information to fill in its title. onCreate looks up the camera, wires the schedule row
 * and header buttons, and starts the account request only when both stored credentials exist. The
 * activity itself is the request's response and error listener. A successful reply puts the
 * account name into the title text, while a 400, 401 or 500 reply opens a dialog. Moving to the
 * walkthrough or schedule screen passes the camera id on and slides in from the right, and finish
 * slides back the other way.
 */
package nl.daldevio.android.cameras.privacymode

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.Response
import com.android.volley.VolleyError
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.link.library.easyonline.v1.authentication.account.response.EasyOnlineAccountInformationResponse
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler

class PrivacyMode : CamerasBaseActivity(), Response.Listener<EasyOnlineAccountInformationResponse>, Response.ErrorListener, AppDialog.ButtonListener {
    private var hwPrivacy: HWListItem? = null
    private var hwSchedule: HWListItem? = null
    /**
     * Dialog currently on screen, kept so showError can dismiss it before showing a new one.
     */
    private var appDialog: AppDialog? = null
    /**
     * Set in onCreate; stays null when App.getInstance() or its camera manager is null.
     */
    private var camera: Camera? = null
    private var txtPrivacy: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_mode)
        // A missing extra becomes an empty id, so the lookup still runs rather than being skipped.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.getInstance()?.cameraManager?.getCameraBy(nabtoId)

        hwPrivacy= findViewById(R.id.hwPrivacy)
        // Tapping the automation row opens the schedule screen for this camera.
        hwSchedule = findViewById<HWListItem>(R.id.hwAutomation)?.apply {
            setOnClickListener { goToPrivacySchedule() }
        }
        txtPrivacy = findViewById(R.id.txtPrivacyTitle)

        // Credentials come from the app settings; without both a username and a hashed password no
        // request is made and the title is left unchanged.
        App.getInstance()?.apply {
            val username = settings?.username
            val password = settings?.hashedPassword
            if (username != null && password != null) {
                // This activity is passed as both listeners, so a reply arrives in onResponse and
                // a failure in onErrorResponse.
                EasyOnlineRequestHandler.getAccountInformation(username, password, this@PrivacyMode, this@PrivacyMode)
            }
        }

        setHeaderButtons()
    }

    private fun setHeaderButtons() {
        val ivInfo = findViewById<ImageView>(R.id.ivInfo)
        val ivBack = findViewById<ImageView>(R.id.ivBack)

        ivInfo.setOnClickListener { goToWalkthrough() }
        ivBack.setOnClickListener { finish() }
    }


    private fun goToWalkthrough() {
        val intent = Intent(this, PrivacyWalkthroughActivity::class.java)
        intent.putExtra("nabtoId", camera!!.nabtoId)
        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    private fun goToPrivacySchedule() {
        val intent = Intent(this, PrivacySchedule::class.java)
        intent.putExtra("nabtoId", camera!!.nabtoId)
        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    private fun showError(title: String, subTitle: String) {
        //Dismiss current visible dialog
        appDialog?.dismissDialog()

        val info = DialogInfo.newInstance(title, subTitle, 1)
        info.setButtonListener(this)

        // The dialog fragment replaces the whole content view and is added to the back stack, so
        // pressing Back pops it off again.
        supportFragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, info)
                .commit()

        // Remembered so the next call can dismiss it first.
        appDialog = info
    }

    /**
     * Neither dialog button triggers anything in this activity.
     */
    override fun cancelButtonTapped(identifier: Int) {
    }

    override fun yesButtonTapped(identifier: Int) {
    }

    /**
     * Closing through finish, as the back arrow does, plays the reverse of the slide used when
     * opening the other screens.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    override fun onResponse(response: EasyOnlineAccountInformationResponse?) {
        // Only a non-null name is formatted into the title string; a null response or name leaves
        // the title unchanged.
        response?.name?.let { txtPrivacy?.text = getString(R.string.privacy_mode_notification_title, it) }
    }

    override fun onErrorResponse(error: VolleyError?) {
        // Only failures carrying an HTTP response can open a dialog, and any status other than the
        // three below, for example 403, shows nothing.
        error!!.networkResponse?.let { networkResponse ->
            when (networkResponse.statusCode) {
                400 -> showError(getString(R.string.dialog_title_setup_link_bad_request), getString(R.string.dialog_message_setup_link_bad_request))
                401 -> showError(getString(R.string.dialog_title_setup_link_unauthorized), getString(R.string.dialog_message_setup_link_unauthorized))
                500 -> showError(getString(R.string.add_camera_something_wrong), getString(R.string.dialog_title_setup_link_server_error))
            }
        }
    }
}
