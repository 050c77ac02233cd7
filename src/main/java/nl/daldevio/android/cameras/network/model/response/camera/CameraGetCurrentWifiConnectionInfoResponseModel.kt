/*
 * Holds the camera's current Wi-Fi link: a connected integer, the SSID and the signal strength.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class CameraGetCurrentWifiConnectionInfoResponseModel(
    val connected: Int,
    val ssid: String,
    val signalStrength: Int
)
