package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import kotlin.jvm.internal.Ref
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.FlippedStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Results come back through the Ref holders instead of a return value. On success result.element
 * gets the reported FlippedStatus; on failure error.element gets the error, which may be null.
 */
internal suspend fun SettingsImageActivity.setFlippedOffRequest(
    camera: Camera,
    result: Ref.ObjectRef<FlippedStatus>,
    error: Ref.ObjectRef<NabtoRequestError?>
) = CameraApi.setFlipModeOff(
    camera,
    doOnSucceed = { isFlipped ->
        Log.d("isFlipped", " settted mode off = $isFlipped")
        result.element = isFlipped
    },
    doOnError = { error.element = it }
)
