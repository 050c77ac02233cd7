package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.FlippedStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Works like the flip-off request but calls setFlipModeOn. The status reported by the camera is
 * handed to result, and any error goes to error.
 */
internal suspend fun SettingsImageActivity.setFlippedOnRequest(
    camera: Camera,
    result: (FlippedStatus) -> Unit,
    error: (NabtoRequestError?) -> Unit
) = CameraApi.setFlipModeOn(
    camera,
    onSuccess = { isFlipped ->
        Log.d("isFlipped", " settted mode on = $isFlipped")
        result(isFlipped)
    },
    onFailure = { error(it) }
)
