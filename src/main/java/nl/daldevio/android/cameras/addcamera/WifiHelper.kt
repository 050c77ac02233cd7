/*
 * Reads Wi-Fi and network state from Android system services and condenses it into a
 * WifiConnectionState. Each property asks the service again on every access, so no result is
 * cached between calls. getWifiConnectionState combines isConnectedToWiFi, isWifiEnabled and
 * isConnected in a fixed priority. The API-level and location-mode checks are separate helpers
 * that callers use on their own.
 */
package nl.daldevio.android.cameras.addcamera

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.provider.Settings
import android.text.TextUtils
import nl.daldevio.android.cameras.addcamera.enums.WifiConnectionState

class WifiHelper(private val mContext: Context) {

    /**
     * The active network of any type, or null when there is none; isConnected and
     * isConnectedToWiFi are both derived from it.
     */
    val networkInfo: NetworkInfo?
        get() {
            val connManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            return connManager!!.activeNetworkInfo
        }

    val wifiManager: WifiManager
        get() = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    val wifiInfo: WifiInfo?
        get() {
            val wifiManager = wifiManager
            return wifiManager.connectionInfo
        }

    /**
     * Returns the current SSID with surrounding double quotes removed, so "\"Home\"" becomes Home.
     * A missing or empty SSID gives null.
     */
    val ssid: String? get() {
        var ssid: String? = null

        val wifiInfo = wifiInfo
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) {
            ssid = wifiInfo.ssid

            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
        }

        return ssid
    }

    fun isWifiEnabled(): Boolean {
        val wifiManager = wifiManager
        var isWifiEnabled = false
        if (wifiManager != null) {
            val wifiManager = this.wifiManager
            isWifiEnabled = wifiManager.isWifiEnabled
        }
        return isWifiEnabled
    }

    val isConnected: Boolean
        get() = networkInfo != null

    val isConnectedToWiFi: Boolean
        get() {
            val info = this.networkInfo

            return info != null && info.type == ConnectivityManager.TYPE_WIFI
        }

    /**
     * The checks run in priority order: a Wi-Fi connection wins, then a Wi-Fi radio that is on,
     * then any other active network. For example, mobile data with Wi-Fi off yields
     * WIFI_OFF_CONNECTED.
     */
    fun getWifiConnectionState(): WifiConnectionState {
        if (isConnectedToWiFi) {
            return WifiConnectionState.WIFI_ON_CONNECTED
        } else if (isWifiEnabled()) {
            return WifiConnectionState.WIFI_ON_DISCONNECTED
        } else if (this.isConnected && !isWifiEnabled()) {
            return WifiConnectionState.WIFI_OFF_CONNECTED
        } else {
            return WifiConnectionState.WIFI_OFF_DISCONNECTED
        }
    }

    /**
     * Returns true from API level 26 (Oreo) upward.
     */
    fun apiCheckRequestLocationPermission(): Boolean {
        return SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * On KitKat and later, any LOCATION_MODE other than off counts as enabled. If that setting is
     * missing, the method falls back to whether the GPS or network provider is enabled. Older
     * versions count location as enabled when the allowed-providers string is non-empty.
     */
    fun isLocationEnabled(context: Context): Boolean {
        var locationMode: Int
        var locationProviders: String?

        if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF

        } else {
            locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
        }

        return !TextUtils.isEmpty(locationProviders)
    }
}
