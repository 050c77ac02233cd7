/*
 * Two end-to-end Robolectric tests drive the add-camera screens through AppRun. Each test creates
 * an account with CloudStandIn and places cameras or Wi-Fi networks with Cameras. It then opens
 * the flow from the home screen with openAddCamera, clicks through each page, and waits for the
 * next page with AppRun.page. Finally it checks three things: the home screen, the record the
 * cloud holds, and what the camera itself answers. joinCameraAccessPoint sets up the phone's side
 * of joining the camera's own network, and hex gives the form in which the camera reports text.
 */
package nl.daldevio.android.cameras

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import nl.daldevio.android.cameras.addcamera.adhoc.AdhocMainActivity
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocEnterCameraNameFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocFinalFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocSetPasswordFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocTimeZoneFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocWifiListFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocWifiPasswordFragment
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraEnterIdFragment
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraListFragment
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraStartFragment
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.ui.HWEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import standin.camera.Cameras
import standin.cloud.CloudStandIn

/** The add-camera jobs: from the home screen's settings, a camera is added by cable or through its own Wi-Fi. */
@RunWith(RobolectricTestRunner::class)
class AddCameraTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun aCameraOnTheLanIsPickedNamedGivenItsOwnPasswordAndShowsOnTheHomeScreen() {
        val id = "c1880082.cameras.vendor.example"
        // The password given here must match the one openAddCamera passes to AppRun.accountLink.
        CloudStandIn.createAccount("cable8@home.example", "secret", "Cable", false)
        // A second camera on the LAN gives the list more than one row, so the pick by row text is
        // what selects the right camera.
        Cameras.putOnLan("c1880081.cameras.vendor.example")
        Cameras.putOnLan(id)
        val add = openAddCamera("cable8@home.example")

        val enterId = AppRun.page(add, AddCameraEnterIdFragment::class.java).requireView()
        val texts = AppRun.visibleTexts(enterId)
        for (text in listOf(R.string.add_camera_question, R.string.add_camera_sub_title, R.string.add_camera_enter_id_description)) {
            assertTrue(texts.contains(add.getString(text)))
        }
        enterId.findViewById<View>(R.id.btnMultipleCamera).performClick()
        val list = AppRun.page(add, AddCameraListFragment::class.java).requireView().findViewById<ViewGroup>(R.id.recview)
        // The list fills only after the app has found the cameras, so the test waits for the row
        // before clicking it. The row matches only when one of its texts equals the short name
        // exactly.
        AppRun.idleUntil { AppRun.rowWith(list, "c1880082") != null }
        AppRun.rowWith(list, "c1880082")!!.findViewById<View>(R.id.tvCamera).performClick()
        val name = AppRun.page(add, AdhocEnterCameraNameFragment::class.java).requireView()
        name.findViewById<View>(R.id.btnNext).performClick()
        // Pressing Next while the name is still empty must produce the empty-name toast.
        assertEquals(add.getString(R.string.add_camera_empty_name_warning), ShadowToast.getTextOfLatestToast())
        name.findViewById<EditText>(R.id.etRoomName).setText("Driveway")
        name.findViewById<View>(R.id.btnNext).performClick()
        val password = AppRun.page(add, AdhocSetPasswordFragment::class.java).requireView()
        // Switches from the generated password to one the user types. A short one is tried first,
        // then an accepted one on the same page.
        password.findViewById<View>(R.id.btnUseOwn).performClick()
        password.findViewById<EditText>(R.id.etPassword).setText("short")
        password.findViewById<View>(R.id.btnUseThis).performClick()
        password.findViewById<EditText>(R.id.etPassword).setText("Good-pass8")
        password.findViewById<View>(R.id.btnUseThis).performClick()
        AppRun.page(add, AdhocTimeZoneFragment::class.java).requireView().findViewById<View>(R.id.btnNext).performClick()
        AppRun.page(add, AdhocFinalFragment::class.java).requireView().findViewById<View>(R.id.btnFinal).performClick()
        val screen = AppRun.follow(add)

        assertTrue(screen is CameraHomeActivity)
        assertTrue(AppRun.visibleTexts(screen.window.decorView).contains("Driveway"))
        val held = cloudCamera("cable8@home.example", id)!!
        assertEquals("Driveway", held.getString("name"))
        // The cloud must hold sha256 of the camera id followed directly by the chosen password,
        // with nothing between them.
        assertEquals(sha256(id + "Good-pass8"), held.getString("usedPassword"))
        // The camera is queried with the plain password and must report the name as its OSD text
        // in hex, which shows the name reached the camera as well as the cloud.
        val osd = cameraAnswer(id, "getOSDText", plainPassword = "Good-pass8")
        assertEquals(hex("Driveway"), osd.getString("OSDTextInHex"))
    }

    @Test
    fun aWifiCameraIsSetUpThroughItsAccessPointJoinsTheHomeNetworkAndShowsOnTheHomeScreen() {
        val id = "c3880083.cameras.vendor.example"
        CloudStandIn.createAccount("adhoc8@home.example", "secret", "Adhoc", false)
        // Two networks are added so the list must show both before one is picked; the second
        // network is never chosen.
        Cameras.addWifiNetwork("Home8", "home8pass")
        Cameras.addWifiNetwork("Neighbour8", "other8pass")
        val add = openAddCamera("adhoc8@home.example")

        val enterId = AppRun.page(add, AddCameraEnterIdFragment::class.java).requireView()
        // Only the number part of the id is typed. The cloud record checked later is looked up by
        // the full id, so the app must complete it.
        enterId.findViewById<EditText>(R.id.HWEditText).setText("3880083")
        // btnSub leads to AdhocMainActivity, which follow returns; the cast fails the test if any
        // other screen comes up.
        enterId.findViewById<View>(R.id.btnSub).performClick()
        val adhoc = AppRun.follow(add) as AdhocMainActivity
        // The phone joins the access point before Next is pressed, so that state is already in
        // place when the next step runs.
        joinCameraAccessPoint("c3880083")
        adhoc.findViewById<View>(R.id.btnNext).performClick()
        val name = AppRun.page(adhoc, AdhocEnterCameraNameFragment::class.java, 20000).requireView()
        name.findViewById<EditText>(R.id.etRoomName).setText("Garden shed")
        name.findViewById<View>(R.id.btnNext).performClick()
        val password = AppRun.page(adhoc, AdhocSetPasswordFragment::class.java).requireView()
        // The generated password is read before it is accepted, because the later cloud and camera
        // checks both need it.
        val generated = password.findViewById<EditText>(R.id.etPassword).text.toString()
        password.findViewById<View>(R.id.btnUseThis).performClick()
        AppRun.page(adhoc, AdhocTimeZoneFragment::class.java).requireView().findViewById<View>(R.id.btnNext).performClick()
        val networks = AppRun.page(adhoc, AdhocWifiListFragment::class.java).requireView().findViewById<ViewGroup>(R.id.rcView)
        AppRun.idleUntil { AppRun.rowWith(networks, "Home8") != null && AppRun.rowWith(networks, "Neighbour8") != null }
        AppRun.rowWith(networks, "Home8")!!.performClick()
        val wifiPassword = AppRun.page(adhoc, AdhocWifiPasswordFragment::class.java).requireView()
        // A password that does not match the one set up for Home8 must produce the
        // invalid-password toast; the matching one is typed next.
        wifiPassword.findViewById<HWEditText>(R.id.setupPasswordText).setText("home8")
        wifiPassword.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(adhoc.getString(R.string.dialog_no_valid_wifi_password_message), ShadowToast.getTextOfLatestToast())
        wifiPassword.findViewById<HWEditText>(R.id.setupPasswordText).setText("home8pass")
        wifiPassword.findViewById<View>(R.id.btnNext).performClick()
        // The wait is raised to 90 s, because this page appears only after the camera has joined
        // the home network.
        AppRun.page(adhoc, AdhocFinalFragment::class.java, 90000).requireView().findViewById<View>(R.id.btnFinal).performClick()
        val screen = AppRun.follow(adhoc)

        val used = sha256(id + generated)
        // The camera, reached with the plain generated password, must report Home8 in hex as its
        // current Wi-Fi.
        val wifi = cameraAnswer(id, "getCurrentWifiConnectionInfo", plainPassword = generated)
        assertEquals(hex("Home8"), wifi.getString("ssid"))
        val held = cloudCamera("adhoc8@home.example", id)!!
        assertEquals("Garden shed", held.getString("name"))
        assertEquals(used, held.getString("usedPassword"))
        assertTrue(screen is CameraHomeActivity)
        assertTrue(AppRun.visibleTexts(screen.window.decorView).contains("Garden shed"))
    }

    /** From the home screen of the account's link: settings, Add a camera, the start page's button. */
    private fun openAddCamera(email: String): FragmentActivity {
        // The typed password is fixed here, so every account these tests use must be created with
        // it.
        val home = AppRun.launch(AppRun.accountLink(email, "secret"))
        home.findViewById<View>(R.id.ivSettings).performClick()
        val settings = AppRun.follow(home)
        settings.findViewById<View>(R.id.hwAddCamera).performClick()
        val add = AppRun.follow(settings) as FragmentActivity
        // The start page's button opens the enter-id page that both tests begin from.
        AppRun.page(add, AddCameraStartFragment::class.java).requireView().findViewById<View>(R.id.btnStart).performClick()
        return add
    }

    /** The user joins the camera's access point in the phone's settings, and allows the location. */
    private fun joinCameraAccessPoint(ssid: String) {
        val app = RuntimeEnvironment.getApplication()
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        // A WifiInfo carrying the SSID becomes the WifiManager's current connection, so the app
        // sees the phone as joined to that network.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Fine location is granted because Android reveals the real SSID only to apps that hold
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }



    /**
     * Turns the UTF-8 bytes into two uppercase hex digits each, with no separator: "AB" gives
     * "4142", so an eight-letter ASCII name gives 16 digits.
     */
    private fun hex(text: String) = text.toByteArray().joinToString("") { "%02X".format(it) }
}
