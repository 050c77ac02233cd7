/*
 * A single shared no-argument callback whose invocation has no effect.
 */
package nl.daldevio.android.cameras.camera.settings

object ToggleOnvifStateNoop: () -> Unit {
    override fun invoke() {
    }
}
