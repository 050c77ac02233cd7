package nl.daldevio.android.cameras.camera.settings.image

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.BrightnessStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Retrieves the image settings and brightness mode of the camera in parallel
 * and shows the result (or the error) on the main thread.
 */
internal suspend fun SettingsImageActivity.loadImageSettings(camera: Camera) {
    var requestError: NabtoRequestError? = null
    var imageSettings: Camera? = null
    var brightnessStatus: BrightnessStatus? = null


    // coroutineScope does not return until both async blocks finish, so the three result variables
    // are only read after every callback has run.
    coroutineScope {
        awaitAll(
            async {
                CameraApi.dynamicSync(
                    camera,
                    NabtoRequestType.NORMAL,
                    { imageSettings = it },
                    { error -> requestError = error }
                )
            },
            async {
                CameraApi.getBrightnessMode(
                    camera,
                    onSuccess = { brightness -> brightnessStatus = brightness },
                    onFailure = { error -> requestError = error }
                )


                // The WDR read runs after the brightness request within the same async block, so
                // it never overlaps with it.
                if (camera.supportsWDR) {
                    // Failures while reading the WDR state are ignored
                    CameraApi.getWDRState(
                        camera,
                        onSuccess = { camera.isWDREnabled = it },
                        onFailure = { }
                    )
                }
            }
        )
    }

    GlobalScope.launch(Dispatchers.Main) {
        // requestError is read once into a local so the null check and the use see the same value;
        // if both requests failed, the later failing callback's error is the one shown.
        val error = requestError
        if (error != null) {
            showErrorDialog(error.errorMessage())
        } else {
            // Any error skips applying the results, so a successful half is discarded too.
            getDynamicSyncCoroutineResponse(imageSettings)
            getBrightnessCoroutineResponse(brightnessStatus)
            displayImageSettings()


            // The loading overlay fades out over 300 ms and is set to GONE only when the fade
            // ends, so it stops covering the settings.
            flLoading?.animate()
                ?.alpha(0f)
                ?.setDuration(300L)
                ?.withEndAction {
                    flLoading?.visibility = View.GONE
                }
                ?.start()
        }
    }
}
