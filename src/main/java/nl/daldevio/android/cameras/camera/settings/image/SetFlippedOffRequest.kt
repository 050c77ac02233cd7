package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.FlippedStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Results come back through the callbacks instead of a return value. On success result gets the
 * reported FlippedStatus; on failure error gets the error, which may be null.
 */
internal suspend fun SettingsImageActivity.setFlippedOffRequest(
    camera: Camera,
    result: (FlippedStatus) -> Unit,
    error: (NabtoRequestError?) -> Unit
) = CameraApi.setFlipModeOff(
    camera,
    onSuccess = { isFlipped ->
        Log.d("isFlipped", " settted mode off = $isFlipped")
        result(isFlipped)
    },
    onFailure = { error(it) }
)
