/*
 * Checks where the boot screen leads. Without a link, the wizard opens on its start page. With an
 * account link, the home screen opens, the username is set in App settings and in shared
 * preferences, and the account's camera name is visible.
 */
package nl.daldevio.android.cameras

import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.user.UserSetupFlowActivity
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The start job: the boot screen sends the user to the setup wizard or, with an account, to the cameras. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun withoutAnAccountTheSetupWizardOpensOnItsFirstPage() {
        val screen = AppRun.launch()

        assertTrue(screen is UserSetupFlowActivity)
        // The last fragment added is the one showing, and it must be the start page.
        assertTrue((screen as FragmentActivity).supportFragmentManager.fragments.last() is UserSetupFlowFragmentStart)
    }

    @Test
    fun anAccountFromTheLinkIsUsedAndItsCamerasShowOnTheHomeScreen() {
        CloudStandIn.createAccount("me@home.example", "secret", "Me", false)
        CloudStandIn.addCamera("me@home.example", "c123456.cameras.vendor.example", "Porch", "admin")

        val screen = AppRun.launch(AppRun.accountLink("me@home.example", "secret"))

        assertTrue(screen is CameraHomeActivity)
        // The username must be set in both places: the App's in-memory settings and the default
        // shared preferences.
        assertEquals("me@home.example", App.instance!!.settings!!.username)
        assertEquals("me@home.example", PreferenceManager.getDefaultSharedPreferences(screen).getString("username", null))
        // The camera's name from the cloud must be among the texts visible on the home screen.
        assertTrue(AppRun.visibleTexts(screen.window.decorView).contains("Porch"))
    }
}
