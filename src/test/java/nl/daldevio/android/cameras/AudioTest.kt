/*
 * Drives listening and push-to-talk on the live view under Robolectric. A ShadowAudioRecord source
 * provider feeds every AudioRecord the app opens, adds it to microphones and paces its reads. The
 * test turns sound on and checks the player's volume. It then runs two talk rounds, comparing the
 * saved voice.pcm with the bytes the camera received, and finally leaves the live view mid-talk
 * and checks that every microphone was released.
 */
package nl.daldevio.android.cameras

import android.Manifest
import android.media.AudioRecord
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import com.google.common.util.concurrent.Uninterruptibles
import nl.daldevio.android.cameras.app.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import standin.camera.Cameras
import standin.cloud.CloudStandIn
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The audio job: listening turns the live stream's volume up; push-to-talk records the microphone and the camera
 * receives what was recorded, message after message; leaving the live view while talking lets go of the microphone.
 */
@RunWith(RobolectricTestRunner::class)
class AudioTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()

        const val CAMERA = "c711003.cameras.vendor.example"
    }

    /** The microphones the app opened; each delivers silence at the pace of 8 kHz 16-bit mono, as a real one does. */
    private val microphones = Collections.synchronizedSet(mutableSetOf<AudioRecord>())

    /**
     * Removes the source provider, so later tests do not read from this test's microphones.
     */
    @After
    fun noMicrophone() = ShadowAudioRecord.clearSource()

    @Test
    fun listeningTurnsTheVolumeUpAndEachTalkMessageReachesTheCamera() {
        ShadowAudioRecord.setSourceProvider { microphone ->
            microphones.add(microphone)
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                    // 8000 samples of 2 bytes each make 16 bytes per ms, so a 3200-byte read takes
                    // 200 ms. The buffer is returned as passed in, and an interrupt does not
                    // shorten the wait.
                    Uninterruptibles.sleepUninterruptibly(size / 16L, TimeUnit.MILLISECONDS)
                    return size
                }
            }
        }
        CloudStandIn.createAccount("audio11@home.example", "secret12", "Audio", false)
        CloudStandIn.addCamera("audio11@home.example", CAMERA, "Door", "admin")
        val live = openLiveView(AppRun.launch(AppRun.accountLink("audio11@home.example", "secret12")), CAMERA)

        live.findViewById<View>(R.id.ivSound).performClick()
        val player = App.instance!!.streamManager.streamsRunningForCameras[CAMERA]!!.mediaPlayer.mediaPlayer!!
        assertEquals(100f, (player.internalMediaPlayer as IjkMediaPlayer).volume[0])

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val talk = live.findViewById<View>(R.id.ivTalk)
        val speaker = Cameras.get(CAMERA)
        repeat(2) {
            // Counted per round, so each message must reach the camera in full on its own.
            val before = speaker.audioBytesReceived()
            touch(talk, ACTION_DOWN)
            AppRun.idleUntil(1500) { false }
            touch(talk, ACTION_UP)
            // Releasing the button ends the recording, and talk being deselected marks the send as
            // done. The check recorded > 0 keeps two zero counts from matching.
            assertTrue(AppRun.idleUntil(20000) { !talk.isSelected })
            val recorded = File(live.filesDir, "voice.pcm").length()
            assertTrue(recorded > 0)
            assertEquals(recorded, speaker.audioBytesReceived() - before)
        }

        touch(talk, ACTION_DOWN)
        AppRun.idleUntil(500) { false }
        live.findViewById<View>(R.id.ivBack).performClick()
        AppRun.follow(live)
        // A released AudioRecord reports STATE_UNINITIALIZED.
        assertTrue(AppRun.idleUntil { microphones.all { it.state == AudioRecord.STATE_UNINITIALIZED } })
        // Three means each press opened its own microphone: two rounds plus the press cut short by
        // back.
        assertEquals(3, microphones.size)
    }
}
