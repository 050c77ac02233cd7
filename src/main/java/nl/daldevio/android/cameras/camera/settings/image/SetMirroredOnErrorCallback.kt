package nl.daldevio.android.cameras.camera.settings.image

import kotlin.jvm.internal.Ref
import nl.daldevio.android.cameras.nabto.NabtoRequestError

/**
 * Error callback that stores the request error in the shared Ref; null is stored as given.
 */
internal class SetMirroredOnErrorCallback(
    private val error: Ref.ObjectRef<NabtoRequestError?>
) : (NabtoRequestError?) -> Unit {

    override fun invoke(it: NabtoRequestError?) {
        error.element = it
    }
}
