package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import kotlin.jvm.internal.Ref
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Stores the MirrorStatus reported after mirror mode is turned off in result.element. A failure
 * writes the error, possibly null, to error.element.
 */
internal suspend fun SettingsImageActivity.setMirroredOffRequest(
    camera: Camera,
    result: Ref.ObjectRef<MirrorStatus>,
    error: Ref.ObjectRef<NabtoRequestError?>
) = CameraApi.setMirrorModeOff(
    camera,
    doOnSucceed = { isMirrored ->
        Log.d("isMirrored", " settted mode = $isMirrored")
        result.element = isMirrored
    },
    doOnError = { error.element = it }
)
