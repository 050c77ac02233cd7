/*
 * Forwards nabtoId and usedPassword to performGoUp; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goUp() {
    nabtoManager?.performGoUp(nabtoId, usedPassword)
}
