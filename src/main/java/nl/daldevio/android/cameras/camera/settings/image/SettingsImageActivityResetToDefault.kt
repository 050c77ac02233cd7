package nl.daldevio.android.cameras.camera.settings.image

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Puts the default frame rate and bit rate back on the camera and shows them.
 */
internal fun SettingsImageActivity.launchResetToDefaultImageSettings() {
    GlobalScope.launch(Dispatchers.Main) {
        // These values are only set on the local camera object and shown; nothing here sends them
        // to the device.
        camera?.framerate = 25
        camera?.bitrate = 4
        displayImageSettings()
        flLoading?.visibility = View.GONE
    }
}
