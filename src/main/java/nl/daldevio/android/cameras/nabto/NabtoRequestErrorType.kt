/*
 * Splits errors into device-application failures and other Nabto failures.
 */
package nl.daldevio.android.cameras.nabto

enum class NabtoRequestErrorType {
    NabtoError,
    DeviceError
}
