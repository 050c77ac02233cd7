/*
 * Sends a zoom-in command via the activity's nabtoManager; skipped when null.
 */
package nl.daldevio.android.cameras.camera

fun zoomIn(activity: VideoViewActivity) {
    activity.nabtoManager?.performZoomIn(activity.nabtoId, activity.usedPassword)
}
