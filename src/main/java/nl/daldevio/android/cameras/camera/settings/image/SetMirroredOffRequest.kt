package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Hands the MirrorStatus reported after mirror mode is turned off to result. A failure passes the
 * error, possibly null, to error.
 */
internal suspend fun SettingsImageActivity.setMirroredOffRequest(
    camera: Camera,
    result: (MirrorStatus) -> Unit,
    error: (NabtoRequestError?) -> Unit
) = CameraApi.setMirrorModeOff(
    camera,
    onSuccess = { isMirrored ->
        Log.d("isMirrored", " settted mode = $isMirrored")
        result(isMirrored)
    },
    onFailure = { error(it) }
)
