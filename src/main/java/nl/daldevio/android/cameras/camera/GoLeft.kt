/*
 * Forwards nabtoId and usedPassword to performGoLeft; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goLeft() {
    nabtoManager?.performGoLeft(nabtoId, usedPassword)
}
