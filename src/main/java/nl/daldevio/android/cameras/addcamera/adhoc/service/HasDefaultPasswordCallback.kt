/*
 * A camera callback that ignores its argument and runs the default-password-and-name step for the
 * camera it was built with, launched on the main dispatcher in GlobalScope and so not tied to any
 * lifecycle.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.camera.models.Camera

class HasDefaultPasswordCallback(
    private val camera: Camera,
    private val service: SetupService
) : (Camera) -> Unit {
    override fun invoke(it: Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            checkDefaultPasswordAndEnterName(camera, service)
        }
    }
}
