/*
 * Drives the delete-account flow end to end under Robolectric: CloudStandIn gets an account, the
 * app is launched through AppRun with a link for it, and clicks lead from the home screen through
 * settings into the removal activity, whose pages are fetched with AppRun.page. The test checks
 * that a wrong password puts an error on the field and the right one leads to the confirm page. It
 * then recreates the activity after the deletion has been recorded and checks that it still
 * reaches the finish page. CloudStandIn's state, read before and after, shows exactly one deletion
 * and no account left.
 */
package nl.daldevio.android.cameras

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import nl.daldevio.android.cameras.user.UserSetupFlowActivity
import nl.daldevio.android.cameras.user.settings.delete.RemoveAccountConfirmFragment
import nl.daldevio.android.cameras.user.settings.delete.RemoveAccountFinishFragment
import nl.daldevio.android.cameras.user.settings.delete.RemoveAccountVerificationFragment
import nl.daldevio.android.cameras.user.settings.delete.RemoveAccountWarningFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The delete-account job: from the settings, after the password, the cloud deletes the account and the wizard opens. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun afterAWrongPasswordTheRightOneDeletesTheAccountAndTheWizardOpens() {
        CloudStandIn.createAccount("gone12@home.example", "secret12", "Gone", false)
        val home = AppRun.launch(AppRun.accountLink("gone12@home.example", "secret12"))
        home.findViewById<View>(R.id.ivSettings).performClick()
        val settings = AppRun.follow(home)
        settings.findViewById<View>(R.id.hwDeleteAccount).performClick()
        val remove = AppRun.follow(settings) as FragmentActivity

        val next = AppRun.page(remove, RemoveAccountWarningFragment::class.java).requireView().findViewById<View>(R.id.button)
        assertTrue(AppRun.idleUntil { next.isShown })
        next.performClick()
        val verification = AppRun.page(remove, RemoveAccountVerificationFragment::class.java).requireView()
        val password = verification.findViewById<TextInputLayout>(R.id.editTextLayout)
        password.editText!!.setText("wrong123")
        verification.findViewById<View>(R.id.button).performClick()
        // The error is awaited before the field is retyped, so the wrong password is known to have
        // been rejected and not simply overwritten.
        assertTrue(AppRun.idleUntil { password.error != null })
        password.editText!!.setText("secret12")
        verification.findViewById<View>(R.id.button).performClick()
        // A lambda, so each call reads CloudStandIn's state afresh; before is taken after the
        // password step and before the confirm click, so only deletions from that click are
        // counted.
        val deletions = { CloudStandIn.state().getJSONArray("deletions").length() }
        val before = deletions()
        AppRun.page(remove, RemoveAccountConfirmFragment::class.java).requireView().findViewById<View>(R.id.button).performClick()
        // The phone is turned while the cloud deletes the account: the page waits for the same request.
        assertTrue(AppRun.idleUntil { deletions() > before })
        val turned = AppRun.recreate(remove) as FragmentActivity
        AppRun.page(turned, RemoveAccountFinishFragment::class.java, 20000).requireView().findViewById<View>(R.id.button).performClick()
        val screen = AppRun.follow(turned)

        assertTrue(screen is UserSetupFlowActivity)
        assertFalse(CloudStandIn.state().getJSONArray("accounts").toString().contains("gone12@home.example"))
        // Exactly one more deletion: a request sent again after the recreation would make this
        // before + 2.
        assertEquals(before + 1, deletions())
    }
}
