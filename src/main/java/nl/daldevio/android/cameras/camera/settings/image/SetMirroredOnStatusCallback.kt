package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import kotlin.jvm.internal.Ref
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus

/**
 * Success callback for the mirror-on request that stores the reported MirrorStatus in the shared
 * Ref for the caller.
 */
internal class SetMirroredOnStatusCallback(
    private val result: Ref.ObjectRef<MirrorStatus>
) : (MirrorStatus) -> Unit {

    override fun invoke(isMirrored: MirrorStatus) {
        Log.d("isMirrored", " settted mode = $isMirrored")
        result.element = isMirrored
    }
}
