/*
 * Selects which camera port and existing tunnel a tunnel request uses.
 */
package nl.daldevio.android.cameras.network

enum class TunnelType {
    STREAMING,
    WEBBING,
    TALKING
}
