/*
 * Checks that each home-screen tile shows its camera's status and that tapping a tile leads to the
 * screen that status needs. Each test sets up an account in CloudStandIn and per-camera state in
 * Cameras, then opens the home screen through an account link and waits for the tiles to settle.
 * The tiles are found by camera name through the helpers at the end of the class. Those helpers
 * read the app's live camera list and the RecyclerViews, so they only work once the home screen is
 * up. The tests cover the firmware update flow and both no-access recoveries: entering the current
 * password, or setting a new one.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.noaccess.CameraNoAccessActivity
import nl.daldevio.android.cameras.camera.noaccess.fragments.CameraNoAccesEnterPasswordFragment
import nl.daldevio.android.cameras.camera.noaccess.fragments.CameraNoAccessSetPasswordFragment
import nl.daldevio.android.cameras.camera.update.CameraUpdateActivity
import nl.daldevio.android.cameras.camera.update.CameraUpdateFragment
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.ui.HWEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.Cameras
import standin.cloud.CloudStandIn

/** The jobs around a camera's status on the home screen: the overview, the firmware update and the no-access recovery. */
@RunWith(RobolectricTestRunner::class)
class CameraStatusTest {

    /**
     * Runs AppRun.outside once, before any test in this class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    /**
     * One account with six cameras, each in a different state, so that every status line is
     * checked in the same run.
     */
    @Test
    fun eachTileTellsItsCamerasStatusAndATapLeadsToWhatItNeeds() {
        CloudStandIn.createAccount("overview9@home.example", "secret99", "Nine", false)
        // Each camera's password is "pass-" plus its id, which is what the later cameraAnswer call
        // for Study passes as plainPassword.
        for ((id, name) in listOf("c909101" to "Hall", "c909102" to "Shed", "c909103" to "Attic", "c909104" to "Loft", "c909105" to "Study", "c909106" to "Barn")) {
            CloudStandIn.addCamera("overview9@home.example", "$id.cameras.vendor.example", name, "pass-$id")
        }
        // Cameras that get none of the calls below stay in their default state; Hall is the one
        // expected to show online.
        Cameras.setPower("c909102.cameras.vendor.example", false)
        // The camera's password no longer matches the one the cloud holds, so Attic is expected to
        // show no access.
        Cameras.setPassword("c909103.cameras.vendor.example", "changed-elsewhere")
        // Loft (2.0.10) and Barn (2.0.9) differ only in the last part. Number order (9 < 10) and
        // text order ('9' > '1') disagree there, but both versions are expected to show update
        // required.
        Cameras.setFirmwareVersion("c909104.cameras.vendor.example", "2.0.10")
        Cameras.setFirmwareVersion("c909106.cameras.vendor.example", "2.0.9")
        Cameras.setPrivacy("c909105.cameras.vendor.example", true)
        val home = AppRun.launch(AppRun.accountLink("overview9@home.example", "secret99"))
        // Keys are tile names and values are the resolved status strings, so the map can be
        // compared directly with what statusLine reads.
        val expected = mapOf("Hall" to R.string.status_online, "Shed" to R.string.status_offline, "Attic" to R.string.status_no_access_tap_to_fix,
            "Loft" to R.string.status_update_required_tap_to_update, "Study" to R.string.status_privacy,
            "Barn" to R.string.status_update_required_tap_to_update)
            .mapValues { home.getString(it.value) }

        // The result of the wait is not asserted. If it times out, the assertEquals on the next
        // line fails with the whole expected and actual map, showing which tile differs.
        AppRun.idleUntil(30000) { expected.all { (name, status) -> statusLine(home, name) == status } }
        assertEquals(expected, expected.mapValues { statusLine(home, it.key) })

        // Tapping the no-access tile opens CameraNoAccessActivity on the enter-password page;
        // closing that page returns to the home screen.
        tile(home, "Attic").findViewById<View>(R.id.surfaceLayoutFrame).performClick()
        val noAccess = AppRun.follow(home) as FragmentActivity
        assertTrue(noAccess is CameraNoAccessActivity)
        AppRun.page(noAccess, CameraNoAccesEnterPasswordFragment::class.java).requireView().findViewById<View>(R.id.ivClose).performClick()
        assertTrue(AppRun.follow(noAccess) is CameraHomeActivity)

        // Tapping the update-required tile opens CameraUpdateActivity; its back button returns to
        // the home screen.
        tile(home, "Loft").findViewById<View>(R.id.surfaceLayoutFrame).performClick()
        val update = AppRun.follow(home) as FragmentActivity
        assertTrue(update is CameraUpdateActivity)
        AppRun.page(update, CameraUpdateFragment::class.java).requireView().findViewById<View>(R.id.ivBack).performClick()
        assertTrue(AppRun.follow(update) is CameraHomeActivity)

        // Tapping a tile in privacy mode opens a dialog on the home screen; btn_yes turns privacy
        // off.
        tile(home, "Study").findViewById<View>(R.id.surfaceLayoutFrame).performClick()
        AppRun.idleUntil { home.findViewById<View>(R.id.btn_yes) != null }
        home.findViewById<View>(R.id.btn_yes).performClick()
        AppRun.idleUntil(30000) { statusLine(home, "Study") == home.getString(R.string.status_online) }
        // The camera itself must report privacyState 0, not just the tile showing online.
        assertEquals(0, cameraAnswer("c909105.cameras.vendor.example", "dynamicSync", plainPassword = "pass-c909105").getInt("privacyState"))
        assertEquals(home.getString(R.string.status_online), statusLine(home, "Study"))
    }

    /**
     * Garage runs older firmware than the cloud publishes, while Drive is left as is. The update
     * is started from Garage's drawer, and afterwards both tiles must stream again.
     */
    @Test
    fun anUpdateFromTheDrawerPutsTheNewFirmwareOnTheCameraAndTheTilesStreamAgain() {
        CloudStandIn.createAccount("update9@home.example", "secret99", "Nine", false)
        CloudStandIn.addCamera("update9@home.example", "c909201.cameras.vendor.example", "Garage", "pass-c909201")
        CloudStandIn.addCamera("update9@home.example", "c909202.cameras.vendor.example", "Drive", "pass-c909202")
        // The cloud publishes 2.1.10 for the model: newer than what this camera runs.
        Cameras.setFirmwareVersion("c909201.cameras.vendor.example", "2.1.05")
        val home = AppRun.launch(AppRun.accountLink("update9@home.example", "secret99"))
        val online = home.getString(R.string.status_online)
        // Both tiles have to be online first, because the update entry is read from the drawer of
        // an online camera.
        assertTrue(AppRun.idleUntil(30000) { statusLine(home, "Garage") == online && statusLine(home, "Drive") == online })

        tile(home, "Garage").findViewById<View>(R.id.ivSubMenu).performClick()
        assertTrue(AppRun.idleUntil { menuItem(home, home.getString(R.string.menu_update)) != null })
        // Without this pause, the tap on the drawer item would land within 500 ms of the ivSubMenu
        // tap and the home screen would drop it.
        nextTap()
        menuItem(home, home.getString(R.string.menu_update))!!.performClick()
        val update = AppRun.follow(home) as FragmentActivity
        assertTrue(update is CameraUpdateActivity)
        // btnPrimary starts the update. The success message names the new version, so the wait
        // below needs the text with "2.1.10" filled in.
        AppRun.page(update, CameraUpdateFragment::class.java).requireView().findViewById<View>(R.id.btnPrimary).performClick()
        val done = update.getString(R.string.camera_firmware_update_success_message, "2.1.10")
        // The update runs in the app's background work, so the wait here is much longer than
        // elsewhere (150000).
        assertTrue(AppRun.idleUntil(150000) { AppRun.visibleTexts(update.window.decorView).contains(done) })
        assertEquals("2.1.10", cameraAnswer("c909201.cameras.vendor.example", "getFirmwareVersion", plainPassword = "pass-c909201").getString("firmwareVersion"))
        // Confirming the success dialog closes the update screen and returns to the home screen.
        update.findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(AppRun.follow(update) is CameraHomeActivity)
        tile(home, "Garage").findViewById<View>(R.id.ivSubMenu).performClick()
        // The wait is for menu_general, a sign that the drawer is open again. Waiting for
        // menu_update to be absent would pass at once, before the drawer had shown anything.
        AppRun.idleUntil { menuItem(home, home.getString(R.string.menu_general)) != null }
        assertEquals(null, menuItem(home, home.getString(R.string.menu_update)))
        AppRun.idleUntil(30000) { statusLine(home, "Garage") == online && statusLine(home, "Drive") == online }
        assertEquals(listOf(online, online), listOf(statusLine(home, "Garage"), statusLine(home, "Drive")))
    }

    /**
     * Den's password was changed elsewhere, and Barn's is "admin". The tiles look the same, but
     * the tests expect Den to open the enter-password page and Barn the set-password page.
     */
    @Test
    fun withoutAccessTheCurrentPasswordIsEnteredOrANewOneIsSet() {
        CloudStandIn.createAccount("access9@home.example", "secret99", "Nine", false)
        CloudStandIn.addCamera("access9@home.example", "c909301.cameras.vendor.example", "Den", "pass-c909301")
        CloudStandIn.addCamera("access9@home.example", "c909302.cameras.vendor.example", "Barn", "pass-c909302")
        Cameras.setPassword("c909301.cameras.vendor.example", "changed-elsewhere")
        Cameras.setPassword("c909302.cameras.vendor.example", "admin")
        val home = AppRun.launch(AppRun.accountLink("access9@home.example", "secret99"))
        val noAccessLine = home.getString(R.string.status_no_access_tap_to_fix)
        AppRun.idleUntil(30000) { statusLine(home, "Den") == noAccessLine && statusLine(home, "Barn") == noAccessLine }

        // The wrong password is tried first: the incorrect-password dialog must show, and the
        // entry must stay open for a second try.
        tile(home, "Den").findViewById<View>(R.id.surfaceLayoutFrame).performClick()
        val den = AppRun.follow(home) as FragmentActivity
        val enter = AppRun.page(den, CameraNoAccesEnterPasswordFragment::class.java).requireView()
        enter.findViewById<HWEditText>(R.id.setupPasswordText).setText("wrong-one")
        enter.findViewById<View>(R.id.btnSub).performClick()
        val incorrect = den.getString(R.string.add_camera_password_incorrect)
        assertTrue(AppRun.idleUntil { AppRun.visibleTexts(den.window.decorView).contains(incorrect) })
        den.findViewById<View>(R.id.btn_yes).performClick()
        // The first dialog must be gone before the retry. Otherwise the btn_yes lookup further
        // down could find the old dialog instead of the success dialog.
        AppRun.idleUntil { den.findViewById<View>(R.id.btn_yes) == null }
        enter.findViewById<HWEditText>(R.id.setupPasswordText).setText("changed-elsewhere")
        enter.findViewById<View>(R.id.btnSub).performClick()
        val updated = den.getString(R.string.no_access_password_updated)
        assertTrue(AppRun.idleUntil { AppRun.visibleTexts(den.window.decorView).contains(updated) })
        den.findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(AppRun.follow(den) is CameraHomeActivity)
        // The cloud must now hold the hash of id plus the password that was entered, so the cloud
        // and the camera agree again.
        assertEquals(sha256("c909301.cameras.vendor.example" + "changed-elsewhere"), cloudCamera("access9@home.example", "c909301.cameras.vendor.example")!!.getString("usedPassword"))
        AppRun.idleUntil(30000) { statusLine(home, "Den") == home.getString(R.string.status_online) }
        assertEquals(home.getString(R.string.status_online), statusLine(home, "Den"))

        tile(home, "Barn").findViewById<View>(R.id.surfaceLayoutFrame).performClick()
        val barn = AppRun.follow(home) as FragmentActivity
        val set = AppRun.page(barn, CameraNoAccessSetPasswordFragment::class.java).requireView()
        // btnUseOwn switches the page from a suggested password to one typed by hand in
        // etPassword.
        set.findViewById<View>(R.id.btnUseOwn).performClick()
        set.findViewById<TextView>(R.id.etPassword).text = "short"
        // "short" must be refused before any request: the progress bar stays GONE and the camera
        // still answers to "admin".
        set.findViewById<View>(R.id.btnUseThis).performClick()
        assertEquals(View.GONE, set.findViewById<View>(R.id.progressBar).visibility)
        assertTrue(cameraAnswer("c909302.cameras.vendor.example", "getModelName", plainPassword = "admin").has("modelName"))
        // A longer password is accepted: the camera changes its password, the page returns home,
        // and the cloud stores sha256(id + "barn-door-42").
        set.findViewById<TextView>(R.id.etPassword).text = "barn-door-42"
        set.findViewById<View>(R.id.btnUseThis).performClick()
        assertTrue(AppRun.follow(barn) is CameraHomeActivity)
        assertTrue(cameraAnswer("c909302.cameras.vendor.example", "getModelName", plainPassword = "barn-door-42").has("modelName"))
        assertEquals(sha256("c909302.cameras.vendor.example" + "barn-door-42"), cloudCamera("access9@home.example", "c909302.cameras.vendor.example")!!.getString("usedPassword"))
    }

    /** The tile of the camera with this name, scrolled into view. */
    private fun tile(home: Activity, name: String): View {
        // RecyclerView only binds rows that are on screen, and six tiles may not all fit. So the
        // row is scrolled to and waited for before its view is read.
        val list = home.findViewById<RecyclerView>(R.id.rv_android_list)
        // The position comes from the app's cameraManager list. This relies on the adapter listing
        // the cameras in that same order.
        val position = App.instance!!.cameraManager.cameras.value!!.indexOfFirst { it.name == name }
        list.scrollToPosition(position)
        AppRun.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The text the tile's status line was last given. Robolectric's ViewAnimator shadow keeps its own shown child, so
     * the switcher always writes its second child, whichever one the shadow shows.
     */
    private fun statusLine(home: Activity, name: String): String =
        (tile(home, name).findViewById<TextSwitcher>(R.id.txtStatus).getChildAt(1) as TextView).text.toString()

    /** Idles as long as a person takes before the next tap: the home screen ignores taps within 500 ms of the last. */
    private fun nextTap() = AppRun.idleUntil(600) { false }

    /** The drawer's item with this name, if the drawer lists it. */
    private fun menuItem(home: Activity, name: String): View? {
        // Only rows the drawer has laid out are checked, so an item not yet bound reads as absent,
        // the same as an item the drawer doesn't list.
        val menu = home.findViewById<RecyclerView>(R.id.nav_list)
        return (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvNavigationName).text == name }
    }

    /** The camera's answer to a command sent with this plain password: its response, or its error envelope. */

}
