/*
 * Sends a zoom-out command via the activity's nabtoManager; skipped when null.
 */
package nl.daldevio.android.cameras.camera

fun zoomOut(activity: VideoViewActivity) {
    activity.nabtoManager?.performZoomOut(activity.nabtoId, activity.usedPassword)
}
