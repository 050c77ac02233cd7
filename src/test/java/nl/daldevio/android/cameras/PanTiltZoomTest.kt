/*
 * Checks pan, tilt and zoom from the live view, reading the result from the camera's own position
 * array. Holding left, then zooming in, must move index 0 below zero and set index 2 to 1. A long
 * press on a preset stores the position, moving up changes index 1, and a quick tap on the preset
 * brings the stored position back.
 */
package nl.daldevio.android.cameras

import android.graphics.Rect
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.Cameras
import standin.cloud.CloudStandIn

/** The pan/tilt/zoom job: the live view's controls move and zoom the camera; a held preset is stored and a tap goes back to it. */
@RunWith(RobolectricTestRunner::class)
class PanTiltZoomTest {

    /**
     * Runs AppRun.outside once, before any test in this class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()

        const val CAMERA = "c711002.cameras.vendor.example"
    }

    @Test
    fun movesAndZoomTurnTheCameraAndAHeldPresetIsStoredAndTappedBackTo() {
        CloudStandIn.createAccount("ptz11@home.example", "secret12", "Ptz", false)
        CloudStandIn.addCamera("ptz11@home.example", CAMERA, "Drive", "admin")
        val live = openLiveView(AppRun.launch(AppRun.accountLink("ptz11@home.example", "secret12")), CAMERA)
        val camera = Cameras.get(CAMERA)

        // A move lasts as long as the button is held, so down and up are sent 1000 ms apart
        // instead of as one click.
        touch(live.findViewById(R.id.ivLeft), ACTION_DOWN)
        AppRun.idleUntil(1000) { false }
        touch(live.findViewById(R.id.ivLeft), ACTION_UP)
        live.findViewById<View>(R.id.ivZoomIn).performClick()
        assertTrue(AppRun.idleUntil { camera.position()[0] < 0 && camera.position()[2] == 1 })

        // Every preset button is on screen, at the narrowest width too.
        val preset4 = live.findViewById<TextView>(R.id.tvPreset4)
        val shown = Rect()
        // The preset counts as fully on screen only if its visible rectangle is as wide as the
        // view itself, so a clipped button fails.
        assertTrue(preset4.getGlobalVisibleRect(shown) && shown.width() == preset4.width)

        // The position is read before the preset is saved, so it is the value a later tap must
        // restore.
        val stored = camera.position()
        val preset1 = live.findViewById<TextView>(R.id.tvPreset1)
        touch(preset1, ACTION_DOWN)
        // The press is held until "Position saved" shows, because a short press is treated as
        // going to the preset, not saving it.
        assertTrue(AppRun.idleUntil { live.findViewById<TextView>(R.id.tvPresetInfo).text == "Position saved" })
        touch(preset1, ACTION_UP)

        touch(live.findViewById(R.id.ivUp), ACTION_DOWN)
        AppRun.idleUntil(1000) { false }
        touch(live.findViewById(R.id.ivUp), ACTION_UP)
        assertTrue(AppRun.idleUntil { camera.position()[1] > 0 })

        // Down right after up makes a short press, which moves the camera back to the stored
        // position.
        touch(preset1, ACTION_DOWN)
        touch(preset1, ACTION_UP)
        // The wait is not asserted; assertArrayEquals then reports the exact values if the
        // position never matched.
        AppRun.idleUntil { camera.position().contentEquals(stored) }
        assertArrayEquals(stored, camera.position())
    }
}
