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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.networking.util.OUTSIDE_PROPERTY
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import standin.cloud.CloudStandIn
import java.io.File
import java.security.MessageDigest
import java.time.Duration

/**
 * Runs the app the way Android does, for the start command and the tests: the cloud stand-in listens on this
 * machine and the outside setting points at it; the manifest's launcher activity is started, then every
 * activity it starts in turn, with the main looper idling in between, each moved through its lifecycle as
 * Android's task would.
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

    /** An activity of the app's task, with where it stands in its lifecycle and who started it for a result. */
    private class Shown(val controller: ActivityController<out Activity>, val started: IntentForResult, val caller: Activity?) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false
    }

    /** The app's task, bottom first: the last one is on screen. */
    private val task = mutableListOf<Shown>()

    /** Intents the app handed outside itself (a browser, a share target, …), in order. */
    val outsideIntents = mutableListOf<Intent>()

    /** Starts the launcher activity (with [link] as its data) and [follow]s it; returns the one on screen. */
    fun launch(link: String? = null): Activity {
        task.clear()
        outsideIntents.clear()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        if (link != null) intent.data = Uri.parse(link)
        return follow(open(IntentForResult(intent, -1, null)))
    }

    /**
     * Idles the main looper and, as Android does, starts each activity of the app that is started in turn (the
     * one below is paused and stopped) and ends each one that finishes (its result goes back to the activity that
     * started it for one, and the one below resumes), until nothing has changed for [quietMillis]; returns the
     * one on screen ([top] if the app's task is empty).
     */
    fun follow(top: Activity, quietMillis: Long = 3000, maxMillis: Long = 30000): Activity {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + maxMillis
        var quietUntil = System.currentTimeMillis() + quietMillis
        while (System.currentTimeMillis() < minOf(quietUntil, end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(top).nextStartedActivityForResult
            if (next != null) shadowOf(app).nextStartedActivity
            var changed = endFinished()
            if (next != null && next.intent.component == null) {
                println("Outside the app, not started: ${next.intent}")
                outsideIntents.add(next.intent)
            } else if (next != null) {
                open(next)
                changed = true
            }
            if (changed) quietUntil = System.currentTimeMillis() + quietMillis else Thread.sleep(50)
        }
        return task.lastOrNull()?.activity ?: top
    }

    /** Starts the activity that [started] names on top of the task; returns it, even if it finished at once. */
    private fun open(started: IntentForResult): Activity {
        val intent = started.intent
        val clearTask = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0
        val same = task.indexOfLast { it.activity.javaClass.name == intent.component!!.className }
        if (clearTask || (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && same >= 0)) {
            task.subList(if (clearTask) 0 else same, task.size).onEach { end(it) }.clear()
        }
        val below = task.lastOrNull()
        if (below?.resumed == true) below.controller.pause().also { below.resumed = false }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).create()
        if (controller.get().isFinishing) {
            controller.destroy()
            if (below != null && !below.activity.isFinishing) below.controller.resume().also { below.resumed = true }
            return controller.get()
        }
        controller.start().postCreate(null).resume().visible()
        task.add(Shown(controller, started, below?.activity))
        if (below != null) below.controller.stop().also { below.stopped = true }
        return controller.get()
    }

    /** Ends the activities that finished; if the one on screen did, hands its result back and resumes the one below. */
    private fun endFinished(): Boolean {
        var changed = false
        while (true) {
            val gone = task.firstOrNull { it.activity.isFinishing } ?: return changed
            val wasOnScreen = gone === task.last()
            task.remove(gone)
            end(gone)
            changed = true
            val below = task.lastOrNull()
            if (!wasOnScreen || below == null || below.activity.isFinishing) continue
            if (below.stopped) below.controller.restart().also { below.stopped = false }
            if (gone.started.requestCode >= 0 && gone.caller === below.activity) {
                shadowOf(below.activity).receiveResult(gone.started.intent, shadowOf(gone.activity).resultCode, shadowOf(gone.activity).resultIntent)
            }
            below.controller.resume().also { below.resumed = true }
        }
    }

    private fun end(shown: Shown) {
        if (shown.resumed) shown.controller.pause()
        if (!shown.stopped) shown.controller.stop()
        shown.controller.destroy()
    }

    /** Recreates [activity] of the app's task as turning the phone does (its view models stay); returns the new one. */
    fun recreate(activity: Activity): Activity = task.first { it.activity === activity }.controller.recreate().get()

    /** Idles the main looper until [done] holds; false if it didn't within [maxMillis]. */
    fun idleUntil(maxMillis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Idles the main looper until [activity] shows a resumed page of [type]; returns it. */
    fun <T : Fragment> page(activity: FragmentActivity, type: Class<T>, maxMillis: Long = 10000): T {
        var page: T? = null
        idleUntil(maxMillis) {
            page = activity.supportFragmentManager.fragments.lastOrNull { type.isInstance(it) && it.isResumed }?.let { type.cast(it) }
            page != null
        }
        return page ?: throw AssertionError("no ${type.simpleName} page")
    }

    /** The row of [list] that shows [text]; a RecyclerView is scrolled through until it is in sight. Null if none does. */
    fun rowWith(list: ViewGroup, text: String): View? {
        val shown = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in visibleTexts(it) } }
        shown()?.let { return it }
        for (position in 0 until ((list as? RecyclerView)?.adapter?.itemCount ?: 0)) {
            (list as RecyclerView).scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            shown()?.let { return it }
        }
        return null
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
