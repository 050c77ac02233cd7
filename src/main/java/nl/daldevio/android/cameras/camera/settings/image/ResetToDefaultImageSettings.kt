package nl.daldevio.android.cameras.camera.settings.image

import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Sends the defaults, framerate 25 and bitrate 4. Success goes to
 * ResetToDefaultSuccessCallback; failure hides the loader and shows the error on the main thread.
 */
internal suspend fun SettingsImageActivity.resetToDefaultImageSettings(camera: Camera) {
    CameraApi.setFeedQuality(
        framerate = 25,
        bitrate = 4,
        camera = camera,
        onSuccess = ResetToDefaultSuccessCallback(this),
        onFailure = { error: NabtoRequestError? ->
            GlobalScope.launch(Dispatchers.Main) {
                // flLoading may be null, so the safe call skips hiding when the view is absent.
                flLoading?.isVisible = false
                // A null error gives an empty dialog message through orEmpty().
                showErrorDialog(error?.errorMessage().orEmpty())
            }
        })
}
