package nl.daldevio.android.cameras.camera.settings.image

import android.util.Log
import nl.daldevio.android.cameras.camera.settings.image.enums.MirrorStatus

/**
 * Success callback for the mirror-on request that passes the reported MirrorStatus on to the
 * caller.
 */
internal class SetMirroredOnStatusCallback(
    private val result: (MirrorStatus) -> Unit
) : (MirrorStatus) -> Unit {

    override fun invoke(isMirrored: MirrorStatus) {
        Log.d("isMirrored", " settted mode = $isMirrored")
        result(isMirrored)
    }
}
