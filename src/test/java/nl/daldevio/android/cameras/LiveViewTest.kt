/*
 * Checks the live view. Tapping an online tile opens the stream full screen in the live view's own
 * frame. Choosing the quality setting must switch to the main stream at once and store that choice
 * in preferences, keyed by camera id. Choosing infrared on must reach the camera, as its own
 * answer shows.
 */
package nl.daldevio.android.cameras

import android.preference.PreferenceManager
import android.view.View
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.CameraInfraredMode
import nl.daldevio.android.cameras.stream.CameraStreamType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.CloudStandIn

/** The live view job: a tile opens the camera's stream full screen; its stream settings reach the app and the camera. */
@RunWith(RobolectricTestRunner::class)
class LiveViewTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()

        /**
         * The camera id, used for the cloud, the stream map and the camera requests; its password
         * is the "admin" default of cameraAnswer.
         */
        const val CAMERA = "c711001.cameras.vendor.example"
    }

    @Test
    fun aTilePlaysTheStreamFullScreenAndItsSettingsAreStoredAndReachTheCamera() {
        CloudStandIn.createAccount("live11@home.example", "secret12", "Live", false)
        CloudStandIn.addCamera("live11@home.example", CAMERA, "Hall", "admin")
        val home = AppRun.launch(AppRun.accountLink("live11@home.example", "secret12"))

        val live = openLiveView(home, CAMERA)
        val streams = App.instance!!.streamManager.streamsRunningForCameras
        val frame = live.findViewById<android.view.ViewGroup>(R.id.surfaceLayoutFrame)
        // The stream is looked up by camera id in the app's streamManager. It counts only once it
        // is attached to this screen's frame and actually playing.
        assertTrue(AppRun.idleUntil { streams[CAMERA]?.isAttachedToView(frame) == true && streams[CAMERA]!!.mediaPlayer.isCurrentlyPlaying })
        // Once the stream plays, the snapshot placeholder must be hidden.
        assertEquals(View.GONE, live.findViewById<View>(R.id.ivSnapshot).visibility)

        live.findViewById<View>(R.id.ivSettings).performClick()
        AppRun.idleUntil { live.findViewById<View>(R.id.tvQuality) != null }
        live.findViewById<View>(R.id.tvQuality).performClick()
        // The main stream plays at once, not only after the next sync (every 5 s) has shown the camera again.
        assertTrue(AppRun.idleUntil(2000) { streams[CAMERA]?.mediaPlayer?.url?.endsWith("/live/main") == true && streams[CAMERA]!!.mediaPlayer.isCurrentlyPlaying })
        assertTrue(streams[CAMERA]!!.isAttachedToView(frame))
        // The preference holds one JSON object mapping each camera id to its stream-type number;
        // "{}" stands for no choices stored yet.
        val stored = JSONObject(PreferenceManager.getDefaultSharedPreferences(live).getString("desiredStreamType", "{}")!!)
        assertEquals(CameraStreamType.Main.int, stored.getInt(CAMERA))

        // The settings panel must close before it is opened again for the infrared choice.
        // Otherwise the ivSettings tap could meet the panel still open.
        AppRun.idleUntil { live.findViewById<View>(R.id.tvQuality) == null }
        live.findViewById<View>(R.id.ivSettings).performClick()
        AppRun.idleUntil { live.findViewById<View>(R.id.tvOn) != null }
        live.findViewById<View>(R.id.tvOn).performClick()
        assertTrue(AppRun.idleUntil { cameraAnswer(CAMERA, "getInfraredMode").getInt("infraredMode") == CameraInfraredMode.On.int })
    }
}
