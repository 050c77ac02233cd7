/*
 * Reacts to lifecycle start and stop events: on start it restarts the camera manager's timers, and
 * on stop it cancels every Syncer timer and closes streams, tunnels and managers.
 */
package nl.daldevio.android.cameras.app

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ForegroundBackgroundListener: LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startSomething() {
        Log.v("ProcessLog", "APP IS ON FOREGROUND")
        App.instance?.cameraManager?.restartCameraTimers()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopSomething() {
        Log.v("ProcessLog", "APP IS IN BACKGROUND")

        Syncer.instance.cancelAllTimers()
        App.instance?.cameraManager?.apply {
            closeAllStreams()
            closeAllNabtoTunnels()

            // Sits inside the apply block, so it runs only when App.instance and its cameraManager
            // are both non-null.
            App.instance?.closeAllNabtoManagers()
        }
    }
}
