/*
 * Sends a go-right-stop command via the activity's nabtoManager; skipped when null.
 */
package nl.daldevio.android.cameras.camera

fun goRightStop(activity: VideoViewActivity) {
    activity.nabtoManager?.performGoRightStop(activity.nabtoId, activity.usedPassword)
}
