package nl.daldevio.android.cameras.camera.settings.image

import kotlin.jvm.internal.Ref
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi

// Turns mirroring on and stores the reported status or the error in the given refs.
internal fun launchMirrorModeOn(
    camera: Camera,
    result: Ref.ObjectRef<MirrorStatus?>,
    error: Ref.ObjectRef<NabtoRequestError?>
) {
    // Only one of the two refs is written per call, so a caller that sees both still null has no
    // outcome yet.
    CameraApi.setMirrorModeOn(
        camera,
        onSuccess = { result.element = it },
        onError = { error.element = it }
    )
}
