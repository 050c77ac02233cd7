/*
 * Opens the storage settings from the recordings timeline. It checks that each recording mode
 * reaches the camera's reported state. Formatting must leave the camera's day-0 recording list
 * empty. Back then returns through the timeline to the same home screen.
 */
package nl.daldevio.android.cameras

import android.view.View
import android.widget.TextView
import nl.daldevio.android.cameras.camera.settings.storage.SettingsStorage
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.ui.HWListItem
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.Cameras
import standin.cloud.CloudStandIn

/** The storage job: the recording mode (Manual, Always, On detection) is set on the camera, and formatting empties its card. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()

        const val CAMERA = "c711005.cameras.vendor.example"
    }

    @Test
    fun eachRecordingModeReachesTheCameraAndFormatEmptiesTheCard() {
        CloudStandIn.createAccount("store11@home.example", "secret12", "Store", false)
        CloudStandIn.addCamera("store11@home.example", CAMERA, "Shed", "admin")
        // A motion event before launch gives the card a recording, so the empty list after
        // formatting shows it was actually cleared.
        Cameras.motion(CAMERA)
        val home = AppRun.launch(AppRun.accountLink("store11@home.example", "secret12"))
        // These steps open Recordings the same way as RecordingsTest's openRecordings.
        onlineTile(home, CAMERA).findViewById<View>(R.id.ivSubMenu).performClick()
        AppRun.idleUntil(1000) { false }
        tapText(home.window.decorView, home.getString(R.string.menu_recordings))
        val timeline = AppRun.follow(home)
        timeline.findViewById<View>(R.id.ivSettings).performClick()
        val storage = AppRun.follow(timeline) as SettingsStorage
        val detection = storage.findViewById<HWListItem>(R.id.settingsDetection)
        // On detection is expected as the starting mode; the loop later ends on it again.
        assertTrue(AppRun.idleUntil { detection.isChecked() })

        // Each mode as the camera reports it: continuous recording and motion recording.
        for ((row, continuous, motion) in listOf(Triple(R.id.settingsAlways, 1, 0), Triple(R.id.settingsManual, 0, 0), Triple(R.id.settingsDetection, 0, 1))) {
            val item = storage.findViewById<HWListItem>(row)
            item.performClick()
            assertTrue(AppRun.idleUntil {
                // Polls the camera's own state until both values match and the row shows as
                // checked.
                val state = cameraAnswer(CAMERA, "dynamicSync")
                item.isChecked() && state.getInt("contRecordingisActive") == continuous && state.getInt("motionRecording") == motion
            })
        }

        storage.findViewById<View>(R.id.settingsReformat).performClick()
        val dialog = AppRun.page(storage, DialogTwoButtons::class.java).requireView()
        val (yes, no) = listOf(R.id.btn_yes, R.id.btn_no).map { dialog.findViewById<TextView>(it) }
        // Both dialog buttons must fit on one line and line up at the same top and height.
        assertTrue(yes.lineCount == 1 && no.lineCount == 1 && yes.top == no.top && yes.height == no.height)
        yes.performClick()
        assertTrue(AppRun.idleUntil { cameraAnswer(CAMERA, "listRecordingsNew", "dayNum" to "0").getJSONArray("Recordings").length() == 0 })
        // Formatting ends with an info dialog whose button is clicked before Back is pressed.
        AppRun.page(storage, DialogInfo::class.java).requireView().findViewById<View>(R.id.btn_yes).performClick()
        storage.onBackPressed()
        // Identity checks show Back returns to the same timeline and then the same home screen.
        assertTrue(AppRun.follow(storage) === timeline)
        timeline.onBackPressed()
        assertTrue(AppRun.follow(timeline) === home)
    }
}
