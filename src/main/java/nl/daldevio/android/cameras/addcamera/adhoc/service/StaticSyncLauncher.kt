/*
 * Acts as a callback that takes a camera and runs the static sync step on Android's main
 * dispatcher, so the setup response is called on the main thread.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.camera.models.Camera

class StaticSyncLauncher(private val staticSyncType: StaticSyncType, private val service: SetupService, private val camera: Camera) : (Camera) -> Unit {

    override operator fun invoke(newCamera : Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            StaticSyncCoroutine(staticSyncType, service, camera).invoke()
        }
    }
}
