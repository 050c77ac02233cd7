package nl.daldevio.android.cameras

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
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
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn
import java.time.Duration

/** The log-in job: through the setup wizard, an existing account logs in and its cameras show. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    /** Idles the main looper until the wizard shows a page of [type]; returns it. */
    private fun <T : Fragment> page(wizard: FragmentActivity, type: Class<T>): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            wizard.supportFragmentManager.fragments.lastOrNull { type.isInstance(it) && it.isResumed }
                ?.let { return type.cast(it)!! }
            Thread.sleep(50)
        }
        throw AssertionError("no ${type.simpleName} page")
    }

    @Test
    fun anExistingAccountLogsInThroughTheWizardAndItsCamerasShow() {
        CloudStandIn.createAccount("in@home.example", "secret12", "In", false)
        CloudStandIn.addCamera("in@home.example", "c222222.cameras.vendor.example", "Garden", "admin")
        val wizard = AppRun.launch() as FragmentActivity

        wizard.findViewById<View>(R.id.btnNext).performClick()
        page(wizard, UserSetupFlowFragmentPrivacy::class.java).requireView().findViewById<View>(R.id.mainButton).performClick()
        val email = page(wizard, UserSetupFlowFragmentEmail::class.java).requireView()
        email.findViewById<HWEditText>(R.id.editTextSetupFlowEmail).setText("in@home.example")
        email.findViewById<View>(R.id.btnNext).performClick()
        val password = page(wizard, UserSetupFlowFragmentUserPassword::class.java).requireView()
        password.findViewById<HWEditText>(R.id.setupPasswordText).setText("secret12")
        password.findViewById<View>(R.id.btnNext).performClick()
        val screen = AppRun.follow(wizard)

        assertTrue(screen is CameraHomeActivity)
        assertEquals("in@home.example", android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getString("username", null))
        assertTrue(AppRun.visibleTexts(screen.window.decorView).contains("Garden"))
    }
}
