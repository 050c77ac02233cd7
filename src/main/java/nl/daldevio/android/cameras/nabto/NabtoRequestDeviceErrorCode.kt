/*
 * Names four device error codes as plain constants without values.
 */
package nl.daldevio.android.cameras.nabto

enum class NabtoRequestDeviceErrorCode {
    NP_E_NO_ACCESS,
    NP_E_NO_QUERY_ID,
    NP_E_SYSTEM_ERROR,
    NP_E_OUT_OF_RESOURCES
}
