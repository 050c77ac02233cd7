/*
 * Reports a failed new-password request to the setup response, choosing the no-access callback
 * only for a device error whose message equals the NP_E_NO_ACCESS name.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestDeviceErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorType

class SetNewPasswordFailureCoroutine(private val service: SetupService, private val error : NabtoRequestError?, private val camera : Camera) {

    fun invoke() {
        Log.d(service.TAG, "setNewPassword Failure: " + error)
        // A null error fails the safe-call test and falls through to the general failure callback.
        if (error?.errorType() == NabtoRequestErrorType.DeviceError && error.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_NO_ACCESS.name) {
            Log.d(service.TAG, "Not on same network " + camera.nabtoId)

            // setupResponse must already be set, because the !! throws when it is null.
            service.setupResponse!!.failedSetNewPasswordNoAcces(error)
        } else {
            service.setupResponse!!.failedSetNewPassword(error)
        }
    }
}
