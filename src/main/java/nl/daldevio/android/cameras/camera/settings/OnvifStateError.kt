/*
 * Logs a failed ONVIF state request; a null error is logged as the text null.
 */
package nl.daldevio.android.cameras.camera.settings

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

fun onvifStateError(e: NabtoRequestError?) {
    Log.d("test", "getOnvifState failed: ${e?.errorMessage()}")
}
