/*
 * Forwards nabtoId and usedPassword to performGoDownStop; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goDownStop() {
    nabtoManager?.performGoDownStop(nabtoId, usedPassword)
}
