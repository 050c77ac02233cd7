/*
 * Launches the app once under Robolectric with native graphics, so the screenshot has real pixels.
 * The system properties decide whether an account and cameras are created in the cloud first. The
 * test prints the activity class and its visible texts, then writes a PNG.
 */
package nl.daldevio.android.cameras

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.cloud.CloudStandIn
import java.io.File

/**
 * The start command (see the README), not a test: runs the app against the stand-ins, prints the activity on
 * screen with its visible texts and writes a screenshot. With -Dstart.account=EMAIL:PASSWORD the account is
 * signed up in the cloud stand-in beforehand and handed to the app through its link; -Dstart.cameras=ID,ID…
 * adds those cameras (factory password) to it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun start() {
        // limit = 2 splits at the first colon only, so a password may itself contain colons.
        val account = System.getProperty("start.account")?.split(":", limit = 2)
        val link = account?.let { (email, password) ->
            CloudStandIn.createAccount(email, password, email.substringBefore('@'), false)
            // Blank entries, such as one left by a trailing comma, are dropped.
            System.getProperty("start.cameras")?.split(",")?.filter { it.isNotBlank() }?.forEach {
                // Each camera is named by its ID up to the first dot and uses the factory password
                // "admin".
                CloudStandIn.addCamera(email, it, it.substringBefore('.'), "admin")
            }
            AppRun.accountLink(email, password)
        }
        // With no start.account the link is null, and the app starts without an account.
        val screen = AppRun.launch(link)
        println("On screen: ${screen.javaClass.name}")
        AppRun.visibleTexts(screen.window.decorView).forEach { println("  $it") }
        // Defaults to target/start.png; absoluteFile makes the printed path a full path.
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        AppRun.screenshot(screen, png)
        println("Screenshot: $png")
    }
}
