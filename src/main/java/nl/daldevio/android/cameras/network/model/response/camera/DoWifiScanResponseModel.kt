/*
 * Holds the Wi-Fi networks found by a scan, read from the JSON key ScannedWifiNetworks.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import nl.daldevio.android.cameras.network.WifiNetwork

data class DoWifiScanResponseModel(val ScannedWifiNetworks: List<WifiNetwork>)
