/*
 * Forwards nabtoId and usedPassword to performGoLeftStop; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goLeftStop() {
    nabtoManager?.performGoLeftStop(nabtoId, usedPassword)
}
