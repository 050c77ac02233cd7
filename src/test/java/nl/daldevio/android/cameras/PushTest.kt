/*
 * Checks push notifications from token registration to tapping the notification. Before the app
 * starts, Firebase's token store is filled by hand, so the app finds a token without asking
 * Google. The test then waits for the cloud to list that token, with the device's ANDROID_ID as
 * persistent_id. A message handed straight to the app's messaging service must post one
 * notification, with localized title and text, that opens MainActivity.
 */
package nl.daldevio.android.cameras

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import nl.daldevio.android.cameras.notifications.MyFirebaseMessagingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn
import java.io.File

/** The push job: the device's Firebase token is registered with the cloud; a message shows as a notification that opens the app. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Runs AppRun.outside once, before any test in this class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun outside() = AppRun.outside()
    }

    @Test
    fun theTokenIsRegisteredAndAMessageShowsANotificationThatOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // Notifications need this permission to be posted, so the check on the posted notification
        // depends on it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Firebase's token store, as it is after Google handed the device its token (with the mark that it was
        // not restored from a backup), in the context Firebase was started with.
        val firebase = FirebaseApp.getInstance()
        // The store is written through the context Firebase was started with, so Firebase reads
        // from the same files and preferences.
        val context = firebase.applicationContext
        // Firebase keeps its store in a static field, which outlives an earlier test's app in this JVM (a new
        // process would not have it); Firebase's own test hook lets it go.
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup").createNewFile()
        // The token entry carries the app's own version code, read from the package, next to the
        // token and the time it was written.
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
        val token = JSONObject().put("token", "fcm-token-711").put("appVersion", versionCode).put("timestamp", System.currentTimeMillis())
        // The key joins the sender id from the Firebase options with fixed parts, and commit
        // writes it synchronously, before the app is launched.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|" + firebase.options.gcmSenderId + "|*", token.toString()).commit()
        CloudStandIn.createAccount("push11@home.example", "secret12", "Push", false)

        AppRun.launch(AppRun.accountLink("push11@home.example", "secret12"))
        var registration: JSONObject? = null
        // The lambda also stores the entry it found, so the checks below read the same
        // registration that ended the wait.
        assertTrue(AppRun.idleUntil {
            registration = cloudAccount("push11@home.example")!!.getJSONArray("pushRegistrations").optJSONObject(0)
            registration != null
        })
        assertEquals("fcm-token-711", registration!!.getString("token"))
        // This must equal the ANDROID_ID that HostApp writes into Settings.Secure.
        assertEquals("5f3c9a1e7b2d4068", registration!!.getString("persistent_id"))

        // The intent names the sender from the Firebase options and passes title and body as
        // localization keys with one argument each.
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "0:711")
            .putExtra("from", firebase.options.gcmSenderId)
            .putExtra("title-loc-key", "privacy mode/notification title").putExtra("title-loc-arg.0", "Door")
            .putExtra("loc-key", "status/recent motion detected").putExtra("loc-arg.0", "now")
        // handleIntent is called directly on a service built by Robolectric, so the message is
        // processed in this thread before the next line.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).handleIntent(message)

        // single() fails if the message posted no notification or more than one.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.privacy_mode_notification_title, "Door"), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.status_recent_motion_detected, "now"), shown.extras.getString(Notification.EXTRA_TEXT))
        // Sending the content intent must start MainActivity; Robolectric records the start, and
        // the test reads it back.
        shown.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

}
