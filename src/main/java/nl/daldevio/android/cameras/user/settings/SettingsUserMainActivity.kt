package nl.daldevio.android.cameras.user.settings

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.MainActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraMainActivity
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.user.settings.delete.RemoveAccountActivity

/**
 * Account and app settings behind the home screen's settings icon: shows the signed-in account
 * and leads to adding a camera, deleting the account and logging out.
 */
class SettingsUserMainActivity : CamerasBaseActivity() {
    private var hwAccount: HWListItem? = null
    private var hwAddCamera: HWListItem? = null
    private var hwDeleteAccount: HWListItem? = null
    private var hwLogout: HWListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_user_main)

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { onBackPressed() }

        hwAccount = findViewById(R.id.hwAccount)
        hwAccount?.setSubtext(App.instance?.settings?.username ?: "")

        hwAddCamera = findViewById(R.id.hwAddCamera)
        hwAddCamera?.setOnClickListener { openScreen(AddCameraMainActivity::class.java) }

        hwDeleteAccount = findViewById(R.id.hwDeleteAccount)
        hwDeleteAccount?.setOnClickListener { openScreen(RemoveAccountActivity::class.java) }

        hwLogout = findViewById(R.id.hwLogout)
        hwLogout?.setOnClickListener { MainActivity.logoutToIntro(this) }
    }

    private fun openScreen(screen: Class<*>) {
        startActivity(Intent(this, screen))
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }
}
