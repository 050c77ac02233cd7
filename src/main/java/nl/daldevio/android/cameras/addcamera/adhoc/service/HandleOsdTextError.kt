/*
 * Sorts a failed OSD-text request by its cause. A device error whose message equals the
 * NP_E_NO_ACCESS name is reported as a wrong password. Any other error, including a null one, is
 * reported as no connection.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestDeviceErrorCode
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestErrorType

internal fun SetupService.handleOsdTextError(error: NabtoRequestError?, camera: Camera) {
    if (error?.errorType() == NabtoRequestErrorType.DeviceError &&
            error?.errorMessage() == NabtoRequestDeviceErrorCode.NP_E_NO_ACCESS.name
    ) {
        setupResponse!!.wrongPassword(camera)
    } else {
        setupResponse!!.noConnection(error)
    }
}
