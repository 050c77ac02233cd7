/*
 * Wraps a Wi-Fi scan reply; SerializedName binds the JSON key foundWifiNetworks to the networks
 * list of WifiNetwork entries.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import com.google.gson.annotations.SerializedName
import nl.daldevio.android.cameras.network.WifiNetwork

data class GetScannedWifiNetworksResponseModel(
    @SerializedName("foundWifiNetworks")
    val networks: List<WifiNetwork>
)
