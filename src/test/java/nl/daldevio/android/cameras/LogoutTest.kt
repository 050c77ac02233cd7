/*
 * Checks logout. From the home screen's settings, logging out must open the setup wizard and clear
 * the stored username that LoginTest checks is set.
 */
package nl.daldevio.android.cameras

import android.view.View
import nl.daldevio.android.cameras.user.UserSetupFlowActivity
import nl.daldevio.android.cameras.user.settings.SettingsUserMainActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The logout job: from the home screen's settings, logging out forgets the account and opens the setup wizard. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    /**
     * Runs AppRun.outside once, before any test in this class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun logoutFromTheSettingsForgetsTheAccountAndOpensTheSetupWizard() {
        CloudStandIn.createAccount("out@home.example", "secret", "Out", false)
        val home = AppRun.launch(AppRun.accountLink("out@home.example", "secret"))

        home.findViewById<View>(R.id.ivSettings).performClick()
        val settings = AppRun.follow(home)
        assertTrue(settings is SettingsUserMainActivity)

        settings.findViewById<View>(R.id.hwLogout).performClick()
        val screen = AppRun.follow(settings)

        assertTrue(screen is UserSetupFlowActivity)
        // Null means the "username" key is gone from the default preferences, not merely empty.
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getString("username", null))
    }
}
