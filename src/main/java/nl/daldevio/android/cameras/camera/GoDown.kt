/*
 * Forwards nabtoId and usedPassword to performGoDown; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goDown() {
    nabtoManager?.performGoDown(nabtoId, usedPassword)
}
