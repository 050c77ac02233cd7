package nl.daldevio.android.cameras

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import nl.daldevio.android.networking.util.OUTSIDE_PROPERTY
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn
import java.io.File
import java.security.MessageDigest
import java.time.Duration

/**
 * Runs the app the way Android does, for the start command and the tests: the cloud stand-in listens on this
 * machine and the outside setting points at it; the manifest's launcher activity is started, then every
 * activity it starts in turn, with the main looper idling in between.
 */
object AppRun {

    /** Starts the cloud stand-in (once) and points the outside setting at it. Call before the app is created. */
    fun outside() {
        if (System.getProperty(OUTSIDE_PROPERTY) == null) System.setProperty(OUTSIDE_PROPERTY, CloudStandIn.start(0))
    }

    /** The link MainActivity reads an account from; [password] as the app stores it (SHA-1 of the typed one). */
    fun accountLink(email: String, typedPassword: String, identifier: String = "gateway"): String =
        Uri.Builder().scheme("daldevio-cameras").authority("login")
            .appendQueryParameter("username", email)
            .appendQueryParameter("password", sha1(typedPassword))
            .appendQueryParameter("identifier", identifier).build().toString()

    private fun sha1(text: String) =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Starts the launcher activity (with [link] as its data) and [follow]s it; returns the one on screen. */
    fun launch(link: String? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        if (link != null) intent.data = Uri.parse(link)
        return follow(start(intent))
    }

    /**
     * Idles the main looper and starts each activity of the app that is started in turn, until none has
     * started for [quietMillis]; returns the one on screen ([top] if none started).
     */
    fun follow(top: Activity, quietMillis: Long = 3000, maxMillis: Long = 30000): Activity {
        val app = RuntimeEnvironment.getApplication()
        var screen = top
        val end = System.currentTimeMillis() + maxMillis
        var quietUntil = System.currentTimeMillis() + quietMillis
        while (System.currentTimeMillis() < minOf(quietUntil, end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component == null) {
                println("Outside the app, not started: $next")
            } else if (next != null) {
                screen = start(next)
                quietUntil = System.currentTimeMillis() + quietMillis
            } else {
                Thread.sleep(50)
            }
        }
        return screen
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts a person sees in [view]. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun screenshot(activity: Activity, png: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
