package nl.daldevio.android.cameras.camera.settings.image

import nl.daldevio.android.cameras.nabto.NabtoRequestError

/**
 * Error callback that passes the request error on to the caller; null is passed as given.
 */
internal class SetMirroredOnErrorCallback(
    private val error: (NabtoRequestError?) -> Unit
) : (NabtoRequestError?) -> Unit {

    override fun invoke(it: NabtoRequestError?) {
        error(it)
    }
}
