/*
 * Chooses the request mode; the RPC wrapper uses RPC by default.
 */
package nl.daldevio.android.cameras.nabto

enum class NabtoRequestType {
    NORMAL,
    RPC
}
