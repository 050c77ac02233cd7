/*
 * A single shared callback that does nothing when invoked.
 */
package nl.daldevio.android.cameras.camera.settings

object ToggleLedStateNoop: () -> Unit {
    override fun invoke() {
    }
}
