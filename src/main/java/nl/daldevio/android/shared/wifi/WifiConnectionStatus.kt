/*
 * Defines the three Wi-Fi states that WifiConnectionLiveData emits.
 */
package nl.daldevio.android.shared.wifi

import android.net.Network

/**
 * Describes states of the WiFi adapter.
 */
sealed class WifiConnectionStatus {

    object Disabled : WifiConnectionStatus() {
        override fun toString() = "Disabled"
    }

    object Disconnected : WifiConnectionStatus() {
        override fun toString() = "Disconnected"
    }

    /**
     * Data class equality lets identical Connected values be recognised as unchanged; network may
     * be null.
     */
    data class Connected(val ssid: String, val network: Network?) : WifiConnectionStatus()
}
