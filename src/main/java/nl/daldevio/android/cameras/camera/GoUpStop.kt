/*
 * Forwards nabtoId and usedPassword to performGoUpStop; does nothing when nabtoManager is null.
 */
package nl.daldevio.android.cameras.camera

internal suspend fun VideoViewActivity.goUpStop() {
    nabtoManager?.performGoUpStop(nabtoId, usedPassword)
}
