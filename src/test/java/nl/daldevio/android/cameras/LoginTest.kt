/*
 * Checks logging in through the setup wizard. The wizard opens when the app starts without an
 * account link. The test passes the intro, privacy, email and password pages with an account that
 * CloudStandIn already holds. It then checks that the home screen opens, the username is saved,
 * the account's camera is listed, and the cloud account has the app-updates mailing set.
 */
package nl.daldevio.android.cameras

import android.view.View
import androidx.fragment.app.FragmentActivity
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentEmail
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentPrivacy
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The log-in job: through the setup wizard, an existing account logs in and its cameras show. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Runs AppRun.outside once, before any test in this class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun anExistingAccountLogsInThroughTheWizardAndItsCamerasShow() {
        CloudStandIn.createAccount("in@home.example", "secret12", "In", false)
        CloudStandIn.addCamera("in@home.example", "c222222.cameras.vendor.example", "Garden", "admin")
        // Launching without an account link opens the setup wizard, cast to FragmentActivity so
        // its pages can be looked up.
        val wizard = AppRun.launch() as FragmentActivity

        wizard.findViewById<View>(R.id.btnNext).performClick()
        AppRun.page(wizard, UserSetupFlowFragmentPrivacy::class.java).requireView().findViewById<View>(R.id.mainButton).performClick()
        val email = AppRun.page(wizard, UserSetupFlowFragmentEmail::class.java).requireView()
        email.findViewById<HWEditText>(R.id.editTextSetupFlowEmail).setText("in@home.example")
        email.findViewById<View>(R.id.btnNext).performClick()
        val password = AppRun.page(wizard, UserSetupFlowFragmentUserPassword::class.java).requireView()
        password.findViewById<HWEditText>(R.id.setupPasswordText).setText("secret12")
        password.findViewById<View>(R.id.btnNext).performClick()
        val screen = AppRun.follow(wizard)

        assertTrue(screen is CameraHomeActivity)
        // The email is stored under "username" in the default preferences; LogoutTest checks that
        // the same key is cleared.
        assertEquals("in@home.example", android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getString("username", null))
        assertTrue(AppRun.visibleTexts(screen.window.decorView).contains("Garden"))
        // The mailing flag reaches the cloud after the home screen is up, so it is waited for
        // instead of read once.
        assertTrue(AppRun.idleUntil { cloudAccount("in@home.example")!!.getJSONObject("mailings").optBoolean("cameras_app_updates") })
    }
}
