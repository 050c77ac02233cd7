/*
 * Holds one Wi-Fi network entry deserialized by Gson; the JSON "ssid" field stays hex-encoded
 * until ssid() decodes it.
 */
package nl.daldevio.android.cameras.network

import com.google.gson.annotations.SerializedName

import nl.daldevio.android.cameras.util.StringUtils

data class WifiNetwork(
    @SerializedName("ssid") val ssidHex: String,
    val mode: Int,
    val encryption: Int,
    val signalStrength: Int
) {
    // Decodes the hex-encoded SSID

    fun ssid(): String {
        return StringUtils.stringFromHex(ssidHex)
    }
}
