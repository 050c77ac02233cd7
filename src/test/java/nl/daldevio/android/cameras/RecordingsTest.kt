/*
 * Checks the recordings flow from the home screen. First the camera reports no SD card and the
 * screen that opens is the shop page. Then the card is turned on and 25 motion recordings are
 * added. The timeline loads them in two pages, and the 17th plays, is shared as a content URI and
 * is deleted from the camera. The second test does the same paging for recordings eight days old.
 * Both tests end by pressing Back and checking that the timeline has let the sync run again.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.recordings.GoToShopActivity
import nl.daldevio.android.cameras.recordings.RecordingsActivity
import nl.daldevio.android.cameras.recordings.SingleRecordingActivity
import nl.daldevio.android.cameras.recordings.adapter.RecordingsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.Cameras
import standin.cloud.CloudStandIn
import java.io.File

/**
 * The recordings job: without an SD card the camera leads to the shop; with one, its motion recordings fill the
 * timeline page by page, the one selected plays, is shared through the app's file provider and is deleted from
 * the camera.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest {

    companion object {
        /**
         * Also drops FileProvider's roots, which it keeps in a static map for the app of an earlier test in this
         * JVM (a new process would not have them), before this test's app installs its providers.
         */
        @BeforeClass
        @JvmStatic
        fun outside() {
            AppRun.outside()
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>?)?.clear()
        }

        /**
         * Camera ID registered to the first test's account and the default for openRecordings; the
         * second test registers its own ID with its own recordings.
         */
        const val CAMERA = "c711004.cameras.vendor.example"
    }

    @Test
    fun aCameraWithoutCardLeadsToTheShopAndWithOneItsRecordingsPlayShareAndDelete() {
        CloudStandIn.createAccount("rec11@home.example", "secret12", "Rec", false)
        CloudStandIn.addCamera("rec11@home.example", CAMERA, "Yard", "admin")
        // The card is off before launch, so the app's first view of this camera has no card and
        // Recordings leads to the shop page.
        Cameras.setSdCard(CAMERA, false)
        val home = AppRun.launch(AppRun.accountLink("rec11@home.example", "secret12"))

        val shop = openRecordings(home)
        assertTrue(shop is GoToShopActivity)
        Cameras.setSdCard(CAMERA, true)
        shop.findViewById<View>(R.id.ivClose).performClick()
        AppRun.follow(shop)
        assertTrue(AppRun.idleUntil(15000) { App.instance!!.cameraManager.getCameraBy(CAMERA)!!.hasSDCard() })

        // 25 motion recordings, a minute apart, an hour ago: more than the camera lists on one page.
        val hourAgo = System.currentTimeMillis() / 1000 - 3600
        // Start times are hourAgo, hourAgo - 60, …, hourAgo - 1440, so with it = 0 the newest
        // comes first.
        repeat(25) { Cameras.motionAt(CAMERA, hourAgo - it * 60L) }
        val timeline = openRecordings(home) as RecordingsActivity
        // Selecting one of the page's last recordings loads the next page; the selection stays.
        listsTheNextPage(timeline, RecordingsAdapter.TYPE_RECORDING)
        // A condition that is never true makes idleUntil run the looper for the full second, as a
        // fixed pause.
        AppRun.idleUntil(1000) { false }
        timeline.findViewById<View>(R.id.playButton).performClick()
        val single = AppRun.follow(timeline) as SingleRecordingActivity
        // The 17th row is index 16 of the newest-first list, so its start is hourAgo - 16 * 60,
        // 960 seconds before hourAgo.
        val chosen = hourAgo - 16 * 60
        assertEquals(chosen, single.intent.getLongExtra("startDate", 0))
        assertTrue(AppRun.idleUntil(20000) { single.mediaPlayer?.isPlaying == true })
        // The player's data source is a local file whose text starts with the camera ID and the
        // chosen start time, so this proves the selected recording was the one fetched.
        assertTrue(File(single.mediaPlayer!!.dataSource).readText().startsWith("recording $CAMERA $chosen-"))

        single.findViewById<View>(R.id.shareButton).performClick()
        AppRun.follow(single)
        // Share goes out as a chooser, so the real send intent is the EXTRA_INTENT of the last
        // intent that left the app.
        val shared = AppRun.outsideIntents.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://nl.daldevio.android.cameras.fileprovider", "${uri.scheme}://${uri.authority}")
        // The URI can only be opened because this test's FileProvider roots were set up fresh in
        // outside(); its first 64 bytes match the file that played.
        assertTrue(single.contentResolver.openInputStream(uri)!!.use { String(it.readNBytes(64)) }.startsWith("recording $CAMERA $chosen-"))

        single.findViewById<View>(R.id.deleteButton).performClick()
        AppRun.page(single, DialogTwoButtons::class.java).requireView().findViewById<View>(R.id.btn_yes).performClick()
        val reopened = AppRun.follow(single) as RecordingsActivity
        // The check asks the camera itself for the day-0 list, not the app, so it shows the delete
        // reached the camera.
        val listed = cameraAnswer(CAMERA, "listRecordingsNew", "dayNum" to "0").getJSONArray("Recordings")
        assertTrue((0 until listed.length()).none { listed.getJSONObject(it).getLong("startDate") == chosen })

        // The timeline pauses the sync while it is open; Back closes it and the sync runs again.
        assertTrue(Syncer.instance.interruptSyncerTimer)
        reopened.onBackPressed()
        // Identity (===) checks that Back returns to the same home activity instance rather than a
        // new one; the sync flag must also be cleared.
        assertTrue(AppRun.follow(reopened) === home && !Syncer.instance.interruptSyncerTimer)
    }

    @Test
    fun recordingsOlderThanAWeekAreListedPageByPageToo() {
        val camera = "c711018.cameras.vendor.example"
        CloudStandIn.createAccount("rec18@home.example", "secret18", "Rec", false)
        CloudStandIn.addCamera("rec18@home.example", camera, "Barn", "admin")
        val eightDaysAgo = System.currentTimeMillis() / 1000 - 8 * 86400
        repeat(25) { Cameras.motionAt(camera, eightDaysAgo - it * 60L) }
        val home = AppRun.launch(AppRun.accountLink("rec18@home.example", "secret18"))

        val timeline = openRecordings(home, camera) as RecordingsActivity
        // Recordings older than a week use their own row type, so rows() counts only those.
        listsTheNextPage(timeline, RecordingsAdapter.TYPE_RECORDING_OUT_DATE)

        timeline.onBackPressed()
        assertTrue(AppRun.follow(timeline) === home && !Syncer.instance.interruptSyncerTimer)
    }

    /** The timeline lists a first page of 20 rows of [rowType]; selecting its 17th loads the next, and all 25 are listed. */
    private fun listsTheNextPage(timeline: RecordingsActivity, rowType: Int) {
        val list = timeline.findViewById<RecyclerView>(R.id.recyclerView)
        // Keeps only the adapter positions whose view type is rowType, so header or other rows
        // never count toward the 20 or 25.
        fun rows() = list.adapter!!.let { rows -> (0 until rows.itemCount).filter { rows.getItemViewType(it) == rowType } }
        // Waits for all three: the adapter is set, exactly one page of 20 is listed, and the list
        // has stopped scrolling, so the scrolls below start from rest.
        assertTrue(AppRun.idleUntil { list.adapter != null && rows().size == 20 && list.scrollState == RecyclerView.SCROLL_STATE_IDLE })
        // The scroll goes to the 16th row first, and there is a one-second pause before the 17th;
        // the next page is then expected to add 5 rows, for 25 in total.
        list.scrollToPosition(rows()[15])
        AppRun.idleUntil(1000) { false }
        list.scrollToPosition(rows()[16])
        assertTrue(AppRun.idleUntil { rows().size == 25 })
    }

    /** From the home screen: the camera's menu, then Recordings; returns the screen that opens. */
    private fun openRecordings(home: Activity, camera: String = CAMERA): Activity {
        // The tile's sub-menu button opens the camera's menu; the one-second pause lets it appear
        // before its Recordings entry is found by text.
        onlineTile(home, camera).findViewById<View>(R.id.ivSubMenu).performClick()
        AppRun.idleUntil(1000) { false }
        tapText(home.window.decorView, home.getString(R.string.menu_recordings))
        return AppRun.follow(home)
    }
}
