/*
 * Forwards nabtoId and usedPassword to performGoRight; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goRight() {
    nabtoManager?.performGoRight(nabtoId, usedPassword)
}
