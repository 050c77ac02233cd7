/*
 * Rebuilds the chosen network from the intent extras, checks the typed password and sends both to
 * the camera on wifiScope. While the request runs, a progress dialog replaces the content. Success
 * finishes the activity; failure swaps the progress for an error dialog. appDialog always holds
 * the last dialog shown, so the callbacks can dismiss it. Every exit, back included, slides out to
 * the right.
 */
package nl.daldevio.android.cameras.camera.settings.connection

import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogProgressInfinite
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.WifiNetwork
import nl.daldevio.android.cameras.ui.ToolbarHelper
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.util.Utils

/**
 * Password of the Wi-Fi network picked in the connection screen. Connect sends it to the camera
 * ("/connectToWifi"); on success the screen closes and the connection screen scans again.
 */
class CameraSettingsWifiPasswordActivity : CamerasBaseActivity() {

    val TAG = "CameraSettingsWifiPasswordActivity"

    private var camera: Camera? = null
    private var network: WifiNetwork? = null

    private var etPassword: EditText? = null
    private var btnConnect: Button? = null
    private var appDialog: AppDialog? = null

    private val wifiJob: CompletableJob = Job()
    private val wifiScope = CoroutineScope(Dispatchers.IO + wifiJob)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_wifi_password)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setTitle(toolbar, R.string.settings_connection_network_wifi)
        toolbar.setNavigationIcon(R.drawable.ic_back_chevron)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // A missing camera leaves the field null, and connect then does nothing.
        camera = App.instance?.cameraManager?.getCameraBy(intent.getStringExtra("nabtoId") ?: "")
        val ssidHex = intent.getStringExtra("ssidHex") ?: ""
        // Missing mode, encryption or strength extras default to 0; the network is passed to
        // connectToWifi as built here.
        network = WifiNetwork(
            ssidHex,
            intent.getIntExtra("mode", 0),
            intent.getIntExtra("encryption", 0),
            intent.getIntExtra("wifiStrength", 0)
        )

        // The title names the network, decoded from its hex form.
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.add_camera_wifi_password_title, StringUtils.stringFromHex(ssidHex))

        etPassword = findViewById(R.id.etPassword)
        btnConnect = findViewById(R.id.btnConnect)

        // Done on the keyboard does the same as the connect button.
        etPassword?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // performClick runs the same listener as a tap, including the length check.
                btnConnect?.performClick()
                return@setOnEditorActionListener true
            }
            // Returning false leaves every other editor action to the default handling.
            false
        }

        findViewById<CheckBox>(R.id.cbShowPassword).setOnCheckedChangeListener { _, isChecked ->
            etPassword?.inputType = InputType.TYPE_CLASS_TEXT or
                if (isChecked) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Changing inputType can move the cursor, so it is placed after the last character
            // again.
            etPassword?.setSelection(etPassword?.text?.length ?: 0)
        }

        btnConnect?.setOnClickListener { connect() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a connect request still running on wifiScope.
        wifiJob.cancel()
    }

    private fun connect() {
        val camera = camera ?: return
        val network = network ?: return
        // Were etPassword null, this would read "null", four characters, which the length check
        // below rejects.
        val password = etPassword?.text.toString()

        // The same rule as when the camera is added over Wi-Fi: at least six characters.
        if (password.length < 6) {
            // Example: a five-character password shows this toast and nothing is sent.
            Toast.makeText(this, getString(R.string.dialog_no_valid_wifi_password_message), Toast.LENGTH_SHORT).show()
            return
        }
        // The keyboard is closed before the progress dialog replaces the content.
        Utils.closeKeyboard(this, etPassword)

        // The readable network name, used in the dialogs and the log lines.
        val wifiName = network.ssid()
        val progress = DialogProgressInfinite.newInstance(
            getString(R.string.add_camera_wifi_load_dialog_title),
            getString(R.string.add_camera_wifi_load_dialog_subtitle, wifiName), 1)
        showDialog(progress)

        wifiScope.launch {
            // The camera takes the password as hex, like the network name.
            CameraApi.connectToWifi(camera, NabtoRequestType.NORMAL, network, StringUtils.toHex(password),
                onSuccess = {
                    GlobalScope.launch(Dispatchers.Main) {
                        Log.d(TAG, "Camera is connecting to $wifiName")
                        // Dismissing is skipped once the state is saved; finish then closes the
                        // dialog together with the activity.
                        if (!supportFragmentManager.isStateSaved) appDialog?.dismissDialog()
                        appDialog = null
                        finish()
                    }
                },
                onFailure = { error ->
                    GlobalScope.launch(Dispatchers.Main) {
                        Log.d(TAG, "Connecting to $wifiName failed: ${error?.errorMessage()}")
                        // The progress dialog is dismissed first, then showDialog makes the error
                        // dialog the current appDialog.
                        if (!supportFragmentManager.isStateSaved) appDialog?.dismissDialog()
                        showDialog(DialogError.newInstance(
                            getString(R.string.settings_connection_connect_wifi_failed),
                            getString(R.string.settings_connection_setup_unsuccessful_description, wifiName), 1))
                    }
                })
        }
    }

    private fun showDialog(dialog: AppDialog) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing) return
        // replace swaps out whatever fills the content. The back stack entry lets back remove the
        // dialog and bring back the form.
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
            .replace(android.R.id.content, dialog).commitAllowingStateLoss()
        appDialog = dialog
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this animation replaces the default one. onBackPressed also
        // ends in finish, so back slides the same way.
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }
}
