/*
 * Shared steps and read-backs for the camera tests. These helpers drive the UI: opening a camera's
 * live view, sending touches, and tapping a row found by its text. The rest read state back from
 * Cameras and CloudStandIn, or compute the password hash the tests compare against. Camera
 * requests and cloud lookups hash passwords with sha256 below, so their results can be compared
 * with what the app stored.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.VideoViewActivity
import nl.daldevio.android.cameras.camera.models.CameraStatus
import org.json.JSONObject
import standin.camera.Cameras
import standin.cloud.CloudStandIn
import java.security.MessageDigest

/** Steps and read-backs that the camera job tests share. */

/** The camera stand-in's answer to [command], asked as the app asks it: with sha256(id + [plainPassword]). */
fun cameraAnswer(nabtoId: String, command: String, vararg params: Pair<String, String>, plainPassword: String = "admin"): JSONObject {
    // Errors come back without a "response" object. In that case the whole reply is returned, so
    // callers can check for missing fields instead of catching an exception.
    val reply = Cameras.get(nabtoId).request(command, mapOf("password" to sha256(nabtoId + plainPassword), *params))
    return reply.optJSONObject("response") ?: reply
}

/** On the home screen, waits until the (only) camera is online and returns its tile. */
fun onlineTile(home: Activity, nabtoId: String): View {
    // The wait uses the app's cameraManager status, not the tile text. Child 0 of the list is
    // returned, so this is only right with one camera on screen.
    AppRun.idleUntil(30000) { App.instance!!.cameraManager.getCameraBy(nabtoId)?.status == CameraStatus.ONLINE }
    return home.findViewById<RecyclerView>(R.id.rv_android_list).getChildAt(0)
}

/** From the home screen: taps the camera's tile once it is online; returns the live view. */
fun openLiveView(home: Activity, nabtoId: String): VideoViewActivity {
    onlineTile(home, nabtoId).findViewById<View>(R.id.surfaceLayoutFrame).performClick()
    return AppRun.follow(home) as VideoViewActivity
}

/** Presses ([MotionEvent.ACTION_DOWN]) or lets go of ([MotionEvent.ACTION_UP]) [view] as a finger does. */
fun touch(view: View, action: Int) {
    // Down time and event time are both now, and the touch point is (1, 1) inside the view. The
    // event goes back to the pool after dispatch.
    val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
}

/** Taps the entry that shows [text] (a menu row): the nearest view around that text that takes clicks. */
fun tapText(root: View, text: String) {
    var view: View? = findText(root, text) ?: throw AssertionError("no \"$text\" in ${AppRun.visibleTexts(root)}")
    // The walk goes up from the text to the first view with a click listener. If no view up to the
    // root has one, view ends up null and the !! throws.
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

/**
 * Depth-first, in child order: the first TextView with exactly this text wins.
 */
private fun findText(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

/** The cloud stand-in's account of [email], as it holds it; null if it has none. */
fun cloudAccount(email: String): JSONObject? = CloudStandIn.state().getJSONArray("accounts")
    .let { list -> (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.getString("email") == email } }

/** The camera [nabtoId] as the cloud account of [email] holds it; null if it doesn't. */
fun cloudCamera(email: String, nabtoId: String): JSONObject? = cloudAccount(email)!!.getJSONArray("cameras")
    .let { list -> (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.getString("nabtoId") == nabtoId } }

/** A camera's usedPassword as the app computes it: sha256(id + password). */
fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
