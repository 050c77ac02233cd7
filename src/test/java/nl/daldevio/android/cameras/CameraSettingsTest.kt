/*
 * Drives the app end to end through AppRun for each camera settings job, the way a person would:
 * it taps views, waits on the main looper, and then checks the result on screen, in what the
 * Cameras object reports for the camera, and in what the cloud account reports. Each test builds
 * its own account and camera with home(), opens one settings screen through drawer(), and moves
 * between screens with AppRun.follow, which returns the activity left on top. The test then waits
 * with AppRun.idleUntil until both the screen and the camera agree. The helpers at the end fake
 * touches, find views and format the camera's answers so they can be compared.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.VideoViewActivity
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.camera.settings.CameraGeneralSettingsActivity
import nl.daldevio.android.cameras.camera.settings.connection.CameraSettingsConnectionActivity
import nl.daldevio.android.cameras.camera.settings.connection.CameraSettingsWifiPasswordActivity
import nl.daldevio.android.cameras.camera.settings.detection.SettingsDetectionActivity
import nl.daldevio.android.cameras.camera.settings.detection.sensitivity.SettingsDetectionSensitivityActivity
import nl.daldevio.android.cameras.camera.settings.detection.zone.DetectionZoneDrawFragment
import nl.daldevio.android.cameras.camera.settings.detection.zone.DetectionZoneView
import nl.daldevio.android.cameras.camera.settings.image.SettingsBitrateActivity
import nl.daldevio.android.cameras.camera.settings.image.SettingsBrightnessActivity
import nl.daldevio.android.cameras.camera.settings.image.SettingsImageActivity
import nl.daldevio.android.cameras.camera.settings.image.SettingsNightVisionActivity
import nl.daldevio.android.cameras.camera.settings.name.GeneralSettingsNameCameraActivity
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogProgressReboot
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.privacymode.AddScheduleActivity
import nl.daldevio.android.cameras.privacymode.PrivacyMode
import nl.daldevio.android.cameras.privacymode.PrivacySchedule
import nl.daldevio.android.cameras.privacymode.PrivacyWalkthroughActivity
import nl.daldevio.android.cameras.privacymode.fragments.OpenWhenAwayWalkthrough
import nl.daldevio.android.cameras.privacymode.fragments.PrivacyWalkthrough
import nl.daldevio.android.cameras.privacymode.fragments.ScheduleWalkthrough
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.util.CameraBitrateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.camera.Cameras
import standin.cloud.CloudStandIn

/**
 * The camera settings jobs, each from the app's start through the home screen's drawer: general, image, detection,
 * Wi-Fi and privacy; the camera and cloud stand-ins are read back.
 */
@RunWith(RobolectricTestRunner::class)
class CameraSettingsTest {

    /**
     * AppRun.outside runs once before any test of this class. It sets the outside property before
     * the app is created. Because it only sets the property when it is absent, one CloudStandIn
     * serves every test in the process.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun generalRenamesSwitchesTheLedRebootsAndRemovesTheCamera() {
        // Each test uses its own camera id and e-mail, so accounts and cameras left by other tests
        // in the same process do not get in the way.
        val id = "c1010001.cameras.vendor.example"
        val home = home("general10@home.example", id, "Hall")
        val general = drawer(home, R.string.menu_general) as CameraGeneralSettingsActivity
        // While the camera answers, the status line is hidden.
        assertFalse(general.findViewById<View>(R.id.tvStatus).isShown)

        general.findViewById<View>(R.id.settingsUsername).performClick()
        // follow returns the activity the click started, so the cast fails if a different screen
        // opened.
        val rename = AppRun.follow(general) as GeneralSettingsNameCameraActivity
        rename.findViewById<EditText>(R.id.etRoomName).setText("")
        rename.findViewById<View>(R.id.btnNext).performClick()
        // An empty name is refused with a toast, and the rename screen stays open for a second
        // try.
        assertEquals(rename.getString(R.string.add_camera_empty_name_warning), ShadowToast.getTextOfLatestToast())
        rename.findViewById<EditText>(R.id.etRoomName).setText("Front door")
        rename.findViewById<View>(R.id.btnNext).performClick()
        // follow returns the general screen only after the rename screen has finished and the
        // general screen has been resumed below it.
        assertTrue(AppRun.follow(rename) === general)
        // The new name is checked in two places: on the camera, where the OSD text comes back as
        // hex and unhex turns it into text, and in the cloud account.
        assertEquals("Front door", unhex(cameraAnswer(id, "getOSDText").getString("OSDTextInHex")))
        assertEquals("Front door", cloudCamera("general10@home.example", id)!!.getString("name"))

        val led = general.findViewById<HWListItem>(R.id.tvLed)
        // The LED starts switched on. Each tap then waits for both the switch and the camera's
        // ledState (0 or 1) to change.
        assertTrue(AppRun.idleUntil { led.isChecked() })
        led.performClick()
        assertTrue(AppRun.idleUntil { !led.isChecked() && cameraAnswer(id, "getMainLedState").getInt("ledState") == 0 })
        led.performClick()
        assertTrue(AppRun.idleUntil { led.isChecked() && cameraAnswer(id, "getMainLedState").getInt("ledState") == 1 })

        general.findViewById<View>(R.id.btnReboot).performClick()
        // Confirming the reboot dialog shows the progress dialog first. A DialogInfo carrying the
        // SUCCESSFUL_REBOOTED identifier follows, and the test gives it up to 30 s.
        yes(AppRun.page(general, DialogTwoButtons::class.java))
        AppRun.page(general, DialogProgressReboot::class.java)
        val online = AppRun.page(general, DialogInfo::class.java, 30000)
        assertEquals(DialogBehavior.SUCCESSFUL_REBOOTED.identifier, online.identifier)
        // The progress runs 70 s; when it ends the camera is checked once more, on the screen's own thread.
        assertTrue(AppRun.idleUntil(100000) { general.supportFragmentManager.fragments.any { it is DialogInfo && it !== online } })
        // The second DialogInfo must not close the general screen or start another one.
        assertTrue(AppRun.follow(general) === general && !general.isFinishing)
        yes(AppRun.page(general, DialogInfo::class.java))
        assertEquals(View.GONE, general.findViewById<View>(R.id.progressBar).visibility)

        general.findViewById<View>(R.id.btnRemove).performClick()
        yes(AppRun.page(general, DialogTwoButtons::class.java))
        // Removing the camera ends the general screen and leaves home on top. The camera then has
        // to be gone from the account and from the home screen's visible texts.
        assertTrue(AppRun.follow(general) === home)
        assertNull(cloudCamera("general10@home.example", id))
        assertFalse(AppRun.visibleTexts(home.window.decorView).contains("Front door"))
    }

    @Test
    fun imageSettingsReachTheCameraAndTheOverviewShowsThem() {
        val id = "c1010002.cameras.vendor.example"
        val home = home("image10@home.example", id, "Garage")
        val image = drawer(home, R.string.menu_image) as SettingsImageActivity
        val night = image.findViewById<HWListItem>(R.id.settingsNight)
        // Before any change, night vision reads Auto. Resolution is checked once the first answer
        // has been read.
        assertTrue(AppRun.idleUntil { shows(night, image.getString(R.string.settings_auto)) })
        assertTrue(shows(image.findViewById(R.id.resolutionItem), "Full HD 720p"))

        image.findViewById<HWListItem>(R.id.settingsToggle).findViewById<View>(R.id.switchButton).performClick()
        // A single tap on the row's switch sets both isFlipped and isMirrored to 1 in the camera's
        // dynamicSync answer.
        assertTrue(AppRun.idleUntil { cameraAnswer(id, "dynamicSync").let { it.getInt("isFlipped") == 1 && it.getInt("isMirrored") == 1 } })

        night.performClick()
        val nightVision = AppRun.follow(image) as SettingsNightVisionActivity
        nightVision.findViewById<View>(R.id.settingsOn).performClick()
        // Choosing On finishes the night vision screen at once. The camera's infraredMode is read
        // right after the screen is back, and the row's summary is waited for separately.
        assertTrue(AppRun.follow(nightVision) === image)
        assertEquals(1, cameraAnswer(id, "getInfraredMode").getInt("infraredMode"))
        assertTrue(AppRun.idleUntil { shows(night, image.getString(R.string.settings_on)) })

        val brightnessRow = image.findViewById<HWListItem>(R.id.settingsBrightness)
        brightnessRow.performClick()
        val brightness = AppRun.follow(image) as SettingsBrightnessActivity
        brightness.findViewById<View>(R.id.settingsOutdoor).performClick()
        assertTrue(AppRun.idleUntil { cameraAnswer(id, "getHZMode").getInt("hzMode") == 3 })
        brightness.findViewById<View>(R.id.settingsWdr).performClick()
        assertTrue(AppRun.idleUntil { cameraAnswer(id, "getWDRstate").getInt("WDRstate") == 1 })
        // The brightness screen only returns on Back. The image row then lists both choices,
        // "Outdoor, WDR", joined in one summary.
        brightness.onBackPressed()
        assertTrue(AppRun.follow(brightness) === image)
        assertTrue(AppRun.idleUntil { shows(brightnessRow, "Outdoor, WDR") })

        val bitrateRow = image.findViewById<HWListItem>(R.id.bitrateItem)
        bitrateRow.performClick()
        val bitrate = AppRun.follow(image) as SettingsBitrateActivity
        // The expected row text comes from the app's own CameraBitrateHelper, so the test matches
        // whatever the app shows for code 6.
        val twoMegabytes = bitrateText(bitrate, 6)
        // rowWith scrolls the RecyclerView until the row is bound. The tap goes to the row's inner
        // R.id.row view, which takes the click.
        AppRun.rowWith(bitrate.findViewById(R.id.recyclerView), twoMegabytes)!!.findViewById<View>(R.id.row).performClick()
        assertTrue(AppRun.follow(bitrate) === image)
        assertEquals(6, cameraAnswer(id, "dynamicSync").getInt("bitRate"))
        assertTrue(AppRun.idleUntil { shows(bitrateRow, twoMegabytes) })

        image.findViewById<View>(R.id.restoreSettingsButton).performClick()
        // Restore settings brings the camera back to bitrate code 4 and frame rate 25, and the row
        // shows the text for code 4.
        assertTrue(AppRun.idleUntil { shows(bitrateRow, bitrateText(image, 4)) })
        cameraAnswer(id, "dynamicSync").let { assertEquals(4, it.getInt("bitRate")); assertEquals(25, it.getInt("frameRate")) }

        // A switched-off camera refuses the bitrate: the error shows over a list that takes taps again.
        bitrateRow.performClick()
        // The camera is switched off only after the bitrate screen has opened. This way the list
        // is built while the camera still answers, and only the choice itself fails.
        val refused = AppRun.follow(image) as SettingsBitrateActivity
        Cameras.setPower(id, false)
        AppRun.rowWith(refused.findViewById(R.id.recyclerView), twoMegabytes)!!.findViewById<View>(R.id.row).performClick()
        AppRun.page(refused, DialogError::class.java)
        // After the error, the loading overlay must be gone again so the list takes taps.
        assertEquals(View.GONE, refused.findViewById<View>(R.id.flLoading).visibility)
        // The camera is only switched back on when every check above has passed.
        Cameras.setPower(id, true)
    }

    @Test
    fun detectionZoneSensitivityAndMotionPushReachTheCameraAndCloud() {
        val id = "c1010003.cameras.vendor.example"
        val home = home("detection10@home.example", id, "Shed")
        val detection = drawer(home, R.string.menu_detection) as SettingsDetectionActivity
        val zones = detection.findViewById<HWListItem>(R.id.settingsDetection)
        // With no zone drawn yet, the row reads fullscreen.
        assertTrue(AppRun.idleUntil { shows(zones, detection.getString(R.string.settings_detection_zones_fullscreen)) })

        zones.performClick()
        // The editor is used only as a FragmentActivity. It is a var because the second visit
        // opens a new instance.
        var editor = AppRun.follow(detection) as FragmentActivity
        // The draw view must have a width before touching, because touch() places the finger as a
        // fraction of the view's size.
        assertTrue(AppRun.idleUntil { editor.findViewById<View>(R.id.detectionDraw).width > 0 })
        editor.findViewById<View>(R.id.ivAdd).performClick()
        // Rect(...) copies the editor's rectangle, so a later change to that object cannot also
        // change the value saved here.
        val added = Rect(zoneRect(editor))
        // The finger goes down at the zone view's centre and moves 40 px left and 30 px up. The
        // zone must move, so its camera coordinates change.
        touch(zoneView(editor), 0.5f, 0.5f, -40f, -30f)
        val dragged = Rect(zoneRect(editor))
        assertNotEquals(added, dragged)
        editor.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(AppRun.follow(editor) === detection)
        // Closing the editor saves the zone. The camera then reports exactly the rectangle the
        // editor held, through cameraZone's s_/e_ fields.
        assertEquals(dragged, cameraZone(id))

        // Opened, touched and saved again, the zone stays where it is.
        assertTrue(AppRun.idleUntil { shows(zones, detection.getString(R.string.settings_detection_zones_set)) })
        zones.performClick()
        editor = AppRun.follow(detection) as FragmentActivity
        // On the second visit, the test waits until the zone view exists before touching it.
        assertTrue(AppRun.idleUntil { editor.window.decorView.findViewsOf(DetectionZoneView::class.java).isNotEmpty() })
        // A tap with no movement must leave the saved zone where it was.
        touch(zoneView(editor), 0.5f, 0.5f)
        editor.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(AppRun.follow(editor) === detection)
        assertEquals(dragged, cameraZone(id))
        // Opened for a camera the app doesn't know (as after the process was restored), the editor just closes.
        assertTrue(Robolectric.buildActivity(editor.javaClass, Intent(editor.intent).putExtra("nabtoId", "c1010099")).create().get().isFinishing)

        detection.findViewById<View>(R.id.settingsSensitivity).performClick()
        val sensitivity = AppRun.follow(detection) as SettingsDetectionSensitivityActivity
        // Choosing high closes the sensitivity screen. The camera then reports sensitivity 4, and
        // the zone is checked again to make sure it was not reset.
        sensitivity.findViewById<View>(R.id.high).performClick()
        assertTrue(AppRun.follow(sensitivity) === detection)
        assertEquals(4, cameraAnswer(id, "getMotionZonesState").getInt("sensitivity"))
        assertEquals(dragged, cameraZone(id))

        val push = detection.findViewById<HWListItem>(R.id.settingsNotifications)
        // Motion push starts switched on. Switching it off must clear the notification flag of the
        // camera in the cloud account.
        assertTrue(AppRun.idleUntil { push.isChecked() })
        push.performClick()
        assertTrue(AppRun.idleUntil { !cloudCamera("detection10@home.example", id)!!.getBoolean("notification") })
    }

    @Test
    fun wifiScanListsTheNetworksAndTheCameraJoinsTheChosenOne() {
        val id = "c1010004.cameras.vendor.example"
        // The networks are registered with Cameras before the app starts, so the camera's first
        // scan already lists them.
        Cameras.addWifiNetwork("Attic10", "attic-secret")
        Cameras.addWifiNetwork("Porch10", "porch-secret")
        val home = home("wifi10@home.example", id, "Attic")
        val connection = drawer(home, R.string.menu_wifi) as CameraSettingsConnectionActivity
        val networks = connection.findViewById<RecyclerView>(R.id.recyclerView)
        // Scan results arrive later. rowWith is asked again on each idle step until both network
        // names are rows.
        assertTrue(AppRun.idleUntil { AppRun.rowWith(networks, "Attic10") != null && AppRun.rowWith(networks, "Porch10") != null })
        assertTrue(shows(connection.findViewById(R.id.settingsConnection), connection.getString(R.string.settings_connection_network_cable)))
        val scan = connection.findViewById<View>(R.id.settingsScan)
        val icon = scan.findViewById<View>(R.id.listItemIconLeft)
        // This is a layout check in window coordinates: the scan row's text starts to the right of
        // its left icon's right edge.
        assertTrue(x(scan.findViewById(R.id.listItemBodyText)) > x(icon) + icon.width)

        AppRun.rowWith(networks, "Attic10")!!.performClick()
        val password = AppRun.follow(connection) as CameraSettingsWifiPasswordActivity
        password.findViewById<EditText>(R.id.etPassword).setText("attic")
        password.findViewById<View>(R.id.btnConnect).performClick()
        // "attic" is refused with a toast and the password screen stays open. The full password
        // then closes it.
        assertEquals(password.getString(R.string.dialog_no_valid_wifi_password_message), ShadowToast.getTextOfLatestToast())
        password.findViewById<EditText>(R.id.etPassword).setText("attic-secret")
        password.findViewById<View>(R.id.btnConnect).performClick()
        assertTrue(AppRun.follow(password) === connection)

        val camera = App.instance!!.cameraManager.getCameraBy(id)!!
        // Joining Wi-Fi makes the camera reconnect, so the test allows 40 s for the app's camera
        // object to report Wi-Fi and a ready status.
        assertTrue(AppRun.idleUntil(40000) { camera.isConnectedToWifi && ready(id) })
        assertEquals("Attic10", unhex(cameraAnswer(id, "getCurrentWifiConnectionInfo").getString("ssid")))
        connection.onBackPressed()
        assertTrue(AppRun.follow(connection) === home)
        val again = drawer(home, R.string.menu_wifi)
        // A freshly opened connection screen now reads Wi-Fi instead of network cable.
        assertTrue(shows(again.findViewById(R.id.settingsConnection), again.getString(R.string.settings_connection_network_wifi)))
    }

    @Test
    fun privacyIsSwitchedOnFromTheLiveViewAndItsSchedulesReachTheCamera() {
        val id = "c1010005.cameras.vendor.example"
        val home = home("privacy10@home.example", id, "Nursery")
        // Tapping the first camera's picture on the home list opens its live view.
        home.findViewById<RecyclerView>(R.id.rv_android_list).getChildAt(0).findViewById<View>(R.id.surfaceLayoutFrame).performClick()
        val live = AppRun.follow(home) as VideoViewActivity
        live.findViewById<View>(R.id.ivPrivacy).performClick()
        // The privacy button on the live view sets privacyState to 1 in the camera's dynamicSync
        // answer.
        assertTrue(AppRun.idleUntil { cameraAnswer(id, "dynamicSync").getInt("privacyState") == 1 })
        live.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(AppRun.follow(live) === home)

        val privacy = drawer(home, R.string.menu_privacy) as PrivacyMode
        // The privacy row shows no switch here.
        assertFalse(privacy.findViewById<View>(R.id.hwPrivacy).findViewById<View>(R.id.switchButton).isShown)
        privacy.findViewById<View>(R.id.hwAutomation).performClick()
        val schedule = AppRun.follow(privacy) as PrivacySchedule
        val list = schedule.findViewById<RecyclerView>(R.id.recyclerView)

        // First timer: without a day it is refused; Monday 01:00-02:00 is kept.
        var add = addSchedule(schedule)
        // The seven day taps leave no day selected, as the "select a day" refusal that follows
        // shows.
        listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7).forEach { add.findViewById<View>(it).performClick() }
        add.findViewById<View>(R.id.btnSave).performClick()
        yes(AppRun.page(add, DialogInfo::class.java).also { assertTrue(shows(it.requireView(), add.getString(R.string.privacy_mode_select_a_day))) })
        add.findViewById<View>(R.id.button1).performClick()
        // Tapping the lower half of a picker steps it up once per tap. One tap on the start hour
        // and two on the end hour give the 0100 and 0200 that timers() reports below.
        pick(add, R.id.time_picker_start_hour, 1)
        pick(add, R.id.time_picker_end_hour, 2)
        add.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(AppRun.follow(add) === schedule)
        assertTrue(AppRun.idleUntil { list.childCount == 1 })

        // Second timer: the same one again is refused; with Tuesday it is kept.
        add = addSchedule(schedule)
        // Tapping days 2 to 7 leaves only Monday selected. With the same hours, this repeats the
        // first timer and is refused as already existing.
        listOf(R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7).forEach { add.findViewById<View>(it).performClick() }
        pick(add, R.id.time_picker_start_hour, 1)
        pick(add, R.id.time_picker_end_hour, 2)
        add.findViewById<View>(R.id.btnSave).performClick()
        yes(AppRun.page(add, DialogInfo::class.java).also { assertTrue(shows(it.requireView(), add.getString(R.string.privacy_mode_timer_already_exists))) })
        add.findViewById<View>(R.id.button2).performClick()
        add.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(AppRun.follow(add) === schedule)
        assertTrue(AppRun.idleUntil { list.childCount == 2 })
        // Each timer reads "start stop weekDays", with one digit per day and Monday first. Monday
        // alone gives 1000000, and Monday plus Tuesday gives 1100000.
        assertEquals(listOf("0100 0200 1000000", "0100 0200 1100000"), timers(id))

        // Edit the second one to end at 03:00, then delete the first one.
        list.getChildAt(1).performClick()
        add = AppRun.follow(schedule) as AddScheduleActivity
        // The edit screen opens with the timer's own hours, so one more step up on the end hour
        // turns 0200 into 0300.
        pick(add, R.id.time_picker_end_hour, 1)
        add.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(AppRun.follow(add) === schedule)
        assertEquals(listOf("0100 0200 1000000", "0100 0300 1100000"), timers(id))
        assertTrue(AppRun.idleUntil { list.childCount == 2 })
        // Opening the first timer and tapping ivInfo on its edit screen removes it. The camera's
        // list then keeps only the edited one.
        list.getChildAt(0).performClick()
        add = AppRun.follow(schedule) as AddScheduleActivity
        add.findViewById<View>(R.id.ivInfo).performClick()
        assertTrue(AppRun.follow(add) === schedule)
        assertEquals(listOf("0100 0300 1100000"), timers(id))

        schedule.onBackPressed()
        assertTrue(AppRun.follow(schedule) === privacy)
        privacy.findViewById<View>(R.id.ivInfo).performClick()
        // The walkthrough's tab dots switch the pager. Each tap has to show the matching page with
        // its title, ending on pager item 2.
        val walkthrough = AppRun.follow(privacy) as PrivacyWalkthroughActivity
        val tabs = walkthrough.findViewById<TabLayout>(R.id.tabDots)
        assertTrue(shows(AppRun.page(walkthrough, PrivacyWalkthrough::class.java).requireView(), walkthrough.getString(R.string.privacy_walkthrough_privacy_title)))
        tabs.getTabAt(1)!!.view.performClick()
        assertTrue(shows(AppRun.page(walkthrough, OpenWhenAwayWalkthrough::class.java).requireView(), walkthrough.getString(R.string.privacy_walkthrough_away_title)))
        tabs.getTabAt(2)!!.view.performClick()
        assertTrue(shows(AppRun.page(walkthrough, ScheduleWalkthrough::class.java).requireView(), walkthrough.getString(R.string.privacy_walkthrough_schedule_title)))
        assertEquals(2, walkthrough.findViewById<ViewPager>(R.id.pager).currentItem)
    }

    // ---- the app's start and its views ----

    /** An account with one camera (factory password), handed to the app through its link; the home screen once the camera is up. */
    private fun home(email: String, nabtoId: String, name: String): Activity {
        // The typed password "secret12" is the same one handed to accountLink, which stores its
        // SHA-1 in the link. The camera is added with the password "admin".
        CloudStandIn.createAccount(email, "secret12", name, false)
        CloudStandIn.addCamera(email, nabtoId, name, "admin")
        val home = AppRun.launch(AppRun.accountLink(email, "secret12"))
        assertTrue(home is CameraHomeActivity)
        // The home screen is returned only once the camera has reached one of the ready statuses,
        // and this may take up to 30 s.
        assertTrue(AppRun.idleUntil(30000) { ready(nabtoId) })
        return home
    }

    /** The camera answers and its settings are open in the drawer. */
    private fun ready(nabtoId: String) = App.instance!!.cameraManager.getCameraBy(nabtoId)?.status in
        setOf(CameraStatus.INITIALIZING, CameraStatus.BUFFERING, CameraStatus.ONLINE, CameraStatus.PRIVACY)

    /** Opens the first camera's drawer on the home screen and taps [item]; returns the screen that opens. */
    private fun drawer(home: Activity, item: Int): Activity {
        // Tapping the first camera row's submenu icon opens the drawer for that camera.
        home.findViewById<RecyclerView>(R.id.rv_android_list).getChildAt(0).findViewById<View>(R.id.ivSubMenu).performClick()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        val menu = home.findViewById<RecyclerView>(R.id.nav_list)
        // The drawer slides in as the screen draws its frames; the home screen takes taps 500 ms apart.
        val frame = Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888))
        val opened = System.currentTimeMillis()
        // Each wait step draws the whole window into an offscreen bitmap so the drawer's slide can
        // move on. The tap waits until the drawer is open at END, the item is a row, and more than
        // 600 ms have passed, which is above the 500 ms the home screen keeps between taps.
        assertTrue(AppRun.idleUntil {
            home.window.decorView.draw(frame)
            drawer.isDrawerOpen(GravityCompat.END) && AppRun.rowWith(menu, home.getString(item)) != null && System.currentTimeMillis() - opened > 600
        })
        AppRun.rowWith(menu, home.getString(item))!!.performClick()
        return AppRun.follow(home)
    }

    private fun addSchedule(schedule: PrivacySchedule): AddScheduleActivity {
        // The test waits until content_frame on the schedule screen is hidden before tapping the
        // add row.
        assertTrue(AppRun.idleUntil { schedule.findViewById<View>(R.id.content_frame).visibility == View.GONE })
        schedule.findViewById<View>(R.id.hwAddSchedule).performClick()
        return AppRun.follow(schedule) as AddScheduleActivity
    }

    /**
     * Returns the view's left edge in window coordinates, from the first entry of
     * getLocationInWindow.
     */
    private fun x(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[0]

    /**
     * Confirms a dialog page by clicking its btn_yes view. requireView throws if the page has no
     * view yet.
     */
    private fun yes(dialog: Fragment) = dialog.requireView().findViewById<View>(R.id.btn_yes).performClick()

    /**
     * The text must equal one whole visible text; a part of one does not count.
     */
    private fun shows(view: View, text: String) = text in AppRun.visibleTexts(view)

    /** Taps the lower half of a number picker [times] times: one step up each. */
    private fun pick(activity: Activity, picker: Int, times: Int) =
        repeat(times) { touch(activity.findViewById(picker), 0.5f, 0.75f) }

    /** [view] scrolled into sight, a finger put on it at ([fx], [fy]) of its size, moved by [dx], [dy] and lifted; the window passes it on. */
    private fun touch(view: View, fx: Float, fy: Float, dx: Float = 0f, dy: Float = 0f) {
        // Asking the parents to bring the whole view on screen scrolls it into sight. The 300 ms
        // wait with a never-true condition gives the scroll time to be laid out.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        AppRun.idleUntil(300) { false }
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        val x = location[0] + view.width * fx
        val y = location[1] + view.height * fy
        val at = SystemClock.uptimeMillis()
        // All three events share one down time and go to the root view, so the window routes them
        // by position as it does with a real finger. The move comes 50 ms later and the lift 100
        // ms later, both at the moved point.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        AppRun.idleUntil(300) { false }
    }

    private fun zoneView(editor: Activity): DetectionZoneView {
        assertTrue(AppRun.idleUntil { editor.window.decorView.findViewsOf(DetectionZoneView::class.java).any { it.width > 0 } })
        // single() throws when the editor holds more than one zone view, so the touch can never go
        // to the wrong one.
        return editor.window.decorView.findViewsOf(DetectionZoneView::class.java).single()
    }

    /** The zone the editor holds, in camera coordinates. */
    private fun zoneRect(editor: FragmentActivity): Rect =
        editor.supportFragmentManager.fragments.filterIsInstance<DetectionZoneDrawFragment>().single()
            .detectionZonesMap.values.filterNotNull().single().cameraCoordinateRect

    /**
     * A matching view is returned without searching its children, and a non-group that does not
     * match adds nothing.
     */
    private fun <T : View> View.findViewsOf(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this))
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findViewsOf(type) }
        else -> emptyList()
    }

    /**
     * Uses the app's own formatting for a bitrate code, so the result follows the activity's
     * language.
     */
    private fun bitrateText(activity: Activity, code: Int) = CameraBitrateHelper.displayStringFor(code, activity)

    // ---- the stand-ins' state ----

    /** The camera stand-in's answer to [command], asked with the factory password. */
    private fun cameraZone(nabtoId: String): Rect =
        cameraAnswer(nabtoId, "getMotionZonesState").let { Rect(it.getInt("s_x0"), it.getInt("s_y0"), it.getInt("e_x0"), it.getInt("e_y0")) }

    /**
     * Joins each timer's startTime, stopTime and weekDays with spaces in the camera's order, for
     * example "0100 0300 1100000".
     */
    private fun timers(nabtoId: String): List<String> = cameraAnswer(nabtoId, "getPrivacySchedule").getJSONArray("Timers").let { list ->
        (0 until list.length()).map { list.getJSONObject(it) }.map { "${it.getString("startTime")} ${it.getString("stopTime")} ${it.getString("weekDays")}" }
    }



    /**
     * Every two hex digits become one byte, so six digits give three bytes. The bytes are decoded
     * with String's default charset, and an odd trailing digit still becomes a byte of its own.
     */
    private fun unhex(hex: String) = String(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
}
