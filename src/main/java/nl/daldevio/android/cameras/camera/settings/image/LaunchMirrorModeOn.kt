package nl.daldevio.android.cameras.camera.settings.image

import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

// Turns mirroring on and hands the reported status or the error to the given callbacks.
internal fun launchMirrorModeOn(
    camera: Camera,
    result: (MirrorStatus) -> Unit,
    error: (NabtoRequestError?) -> Unit
) {
    // Only one of the two callbacks runs per call, so a caller that has heard from neither has no
    // outcome yet.
    CameraApi.setMirrorModeOn(
        camera,
        onSuccess = SetMirroredOnStatusCallback(result),
        onFailure = SetMirroredOnErrorCallback(error)
    )
}
