/*
 * Drives the setup wizard page by page. emailPage() launches without an account and clicks through
 * to the e-mail page, and enterEmail() fills it in and returns the page. An address the cloud does
 * not know goes on to create the account. The account is only created once a name is entered, and
 * then the home screen opens with the username stored. An address the cloud knows leads to the
 * password page, where forgot-password must make the cloud record a recovery mail.
 */
package nl.daldevio.android.cameras

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentEmail
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentPersonName
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentPrivacy
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentStart
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserAdded
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserCreate
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The sign-up and forgot-password jobs of the setup wizard, read back from the cloud. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    /** Opens the wizard and passes its first pages up to the e-mail page. */
    private fun emailPage(): FragmentActivity {
        // Without an account link the launch opens the wizard on its start page.
        val wizard = AppRun.launch() as FragmentActivity
        wizard.findViewById<View>(R.id.btnNext).performClick()
        AppRun.page(wizard, UserSetupFlowFragmentPrivacy::class.java).requireView().findViewById<View>(R.id.mainButton).performClick()
        // Waits for the e-mail page to be showing before returning.
        AppRun.page(wizard, UserSetupFlowFragmentEmail::class.java)
        return wizard
    }

    /**
     * Always looks up the e-mail page that is showing now, so it works again after the page has
     * been rebuilt; it returns the page so the caller can check its error text.
     */
    private fun enterEmail(wizard: FragmentActivity, address: String): View {
        val page = AppRun.page(wizard, UserSetupFlowFragmentEmail::class.java).requireView()
        page.findViewById<HWEditText>(R.id.editTextSetupFlowEmail).setText(address)
        page.findViewById<View>(R.id.btnNext).performClick()
        return page
    }

    @Test
    fun aNewEmailSignsUpWithANameAndTheHomeScreenOpens() {
        val wizard = emailPage()
        // Back twice to the first page: its Next goes on to the privacy page again.
        repeat(2) {
            wizard.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            AppRun.idleUntil(500) { false }
        }
        AppRun.page(wizard, UserSetupFlowFragmentStart::class.java).requireView().findViewById<View>(R.id.btnNext).performClick()
        AppRun.page(wizard, UserSetupFlowFragmentPrivacy::class.java).requireView().findViewById<View>(R.id.mainButton).performClick()
        // An address without a dotted domain shows the typing error and stays on the e-mail page.
        assertTrue(enterEmail(wizard, "new12@home").findViewById<View>(R.id.errorTextSetupFlowTyping).isShown)
        // The cloud does not know this address, so Next leads to the create-account page rather
        // than the password page.
        enterEmail(wizard, "new12@home.example")
        AppRun.page(wizard, UserSetupFlowFragmentUserCreate::class.java).requireView().findViewById<View>(R.id.btnNext).performClick()

        val name = AppRun.page(wizard, UserSetupFlowFragmentPersonName::class.java).requireView()
        // Next with an empty name must not create the account; the one-second pause gives any
        // request time to arrive before the cloud is checked.
        name.findViewById<View>(R.id.btnNext).performClick()
        AppRun.idleUntil(1000) { false }
        assertNull(cloudAccount("new12@home.example"))
        name.findViewById<HWEditText>(R.id.nameEditText).setText("Newcomer")
        name.findViewById<View>(R.id.btnNext).performClick()
        AppRun.page(wizard, UserSetupFlowFragmentUserAdded::class.java).requireView().findViewById<View>(R.id.btnNext).performClick()
        val screen = AppRun.follow(wizard)

        assertTrue(screen is CameraHomeActivity)
        assertEquals("Newcomer", cloudAccount("new12@home.example")!!.getString("name"))
        // The username must also be stored under "username" in the default shared preferences.
        assertEquals("new12@home.example", android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getString("username", null))
    }

    @Test
    fun forgotPasswordSendsTheCloudARecoveryRequest() {
        // The account exists beforehand, so its address leads to the password page.
        CloudStandIn.createAccount("forgot12@home.example", "secret12", "Forgetful", false)
        val wizard = emailPage()
        enterEmail(wizard, "forgot12@home.example")

        AppRun.page(wizard, UserSetupFlowFragmentUserPassword::class.java).requireView()
            .findViewById<View>(R.id.buttonSetupFlowPasswordForgot).performClick()
        AppRun.page(wizard, DialogTwoButtons::class.java).requireView().findViewById<View>(R.id.btn_yes).performClick()

        // Waits until the account's mail list in the cloud contains a recovery entry.
        assertTrue(AppRun.idleUntil {
            cloudAccount("forgot12@home.example")!!.getJSONArray("mails").toString().contains("recovery")
        })
    }
}
