/*
 * Holds an error object parsed from a Nabto reply. Its event number decides the error type, and
 * the type picks body or detail as the message, which is empty when that field is null.
 */
package nl.daldevio.android.cameras.nabto

import android.util.Log

data class NabtoRequestError(
        override val header: String? = null,
        override val event: Int? = null,
        override val detail: String? = null,
        override val body: String? = null
    ) : RequestError {

    override fun errorType(): NabtoRequestErrorType {
        val deviceError = NabtoRequestErrorCode.UNABTO_APPLICATION_EXCEPTION.value
        // It is a device error only when event equals UNABTO_APPLICATION_EXCEPTION's value; null
        // or any other number makes it a Nabto error.
        if (event == null || event != deviceError) {
            return NabtoRequestErrorType.NabtoError
        }
        return NabtoRequestErrorType.DeviceError
    }

    override fun errorCode(): NabtoRequestErrorCode {
        // A null event is looked up as 1000000, and any lookup miss falls back to
        // UNSPECIFIED_ERROR.
        val integer = event ?: 1000000
        var code = NabtoRequestErrorCode.fromInt(integer)

        if (code == null) {
            Log.d("NabtoRequestError", "Detected unknown Nabto error: " + event)
            code = NabtoRequestErrorCode.UNSPECIFIED_ERROR
        }
        return code
    }

    override fun errorMessage(): String {
        var text = body

        if (this.errorType() == NabtoRequestErrorType.DeviceError) {
            text = detail
        }

        if (text != null) {
            return text.toString()
        }

        return ""
    }
}
