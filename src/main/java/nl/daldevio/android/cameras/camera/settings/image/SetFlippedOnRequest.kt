package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import kotlin.jvm.internal.Ref
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.FlippedStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

/**
 * Works like the flip-off request but calls setFlipModeOn. The status reported by the camera is
 * stored in result.element, and any error goes to error.element.
 */
internal suspend fun SettingsImageActivity.setFlippedOnRequest(
    camera: Camera,
    result: Ref.ObjectRef<FlippedStatus>,
    error: Ref.ObjectRef<NabtoRequestError?>
) = CameraApi.setFlipModeOn(
    camera,
    doOnSucceed = { isFlipped ->
        Log.d("isFlipped", " settted mode on = $isFlipped")
        result.element = isFlipped
    },
    doOnError = { error.element = it }
)
