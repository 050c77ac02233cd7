/*
 * Checks that the shop icon on the home screen sends out one view intent. Its address must carry a
 * two-letter language code and the account's uuid, as read back from the cloud's record.
 */
package nl.daldevio.android.cameras

import android.content.Intent
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The shop job: the home screen's shop icon opens the shop address the cloud's redirect service gives. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    /**
     * Runs once before the class's tests, before any app is launched.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun theShopIconOpensTheCloudsShopAddressForTheAccount() {
        CloudStandIn.createAccount("shop12@home.example", "secret12", "Shopper", false)
        val home = AppRun.launch(AppRun.accountLink("shop12@home.example", "secret12"))

        home.findViewById<View>(R.id.ivShop).performClick()
        // Runs the work started by the click, so the outgoing intent is recorded before it is
        // read.
        AppRun.follow(home)

        val uuid = cloudAccount("shop12@home.example")!!.getString("uuid")
        // single() fails unless exactly one outgoing intent has ACTION_VIEW, so a second view
        // intent would also fail the test.
        val opened = AppRun.outsideIntents.single { it.action == Intent.ACTION_VIEW }
        // The data string is also the assertion message, so a failure shows the address that was
        // actually opened; the customer value must equal the uuid exactly.
        assertTrue(opened.dataString!!, opened.dataString!!.matches(Regex("https://www\\.shop\\.example/cameras-compatible\\?lang=[a-z]{2}&customer=$uuid")))
    }
}
