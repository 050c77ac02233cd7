/*
 * Turns the Wi-Fi adapter and connection state into a LiveData stream of WifiConnectionStatus
 * while it has active observers. onActive registers listeners for Wi-Fi state and Wi-Fi transport
 * networks, clears the cached state and computes an initial status. Network callbacks record the
 * latest network and recompute. updateStatus maps WifiManager info to a status and posts it only
 * when it changes. onInactive unregisters what onActive registered.
 */
package nl.daldevio.android.shared.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.util.Log
import androidx.lifecycle.LiveData
import nl.daldevio.android.shared.context.AppContext

private const val TAG = "WifiConnectionLiveData"

/**
 * Live data that can be observed for WiFi connection.
 */
class WifiConnectionLiveData : LiveData<WifiConnectionStatus>() {

    private val connectivityManager = AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiManager = AppContext.appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Last status computed, used to skip duplicate posts; null means nothing has been computed
     * since activation.
     */
    private var lastStatus: WifiConnectionStatus? = null
    /**
     * Network last reported available; cleared only when that same network is lost, so losing a
     * different one keeps it.
     */
    private var lastNetwork: Network? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            lastNetwork = network
            updateStatus()
        }

        override fun onLost(network: Network) {
            if (lastNetwork == network) lastNetwork = null
            updateStatus()
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {}
    }

    override fun onActive() {
        with(AppContext.appContext) {
            registerReceiver(wifiReceiver, IntentFilter().apply {
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            })
        }
        // Dropping the internet capability lets Wi-Fi networks without internet access also
        // trigger the callbacks.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            networkCallback
        )
        // Resetting here makes the first update after reactivation always post, even if the status
        // is unchanged since going inactive.
        lastStatus = null
        lastNetwork = null
        updateStatus()
    }

    private fun updateStatus() {
        val status = wifiManager.run {
            connectionInfo.also { Log.d(TAG, "[ConnectionLiveData] Enabled=$isWifiEnabled | NetworkId=${it.networkId} | SSID=${it.ssid}") }
        }.run {
            when {
                !wifiManager.isWifiEnabled -> WifiConnectionStatus.Disabled
                // A networkId of -1 means no network is associated.
                networkId == -1 -> WifiConnectionStatus.Disconnected
                else -> WifiConnectionStatus.Connected(ssid.trim('"'), lastNetwork
                    ?: connectivityManager.allNetworks.firstOrNull {
                        connectivityManager.getNetworkInfo(it)?.type == ConnectivityManager.TYPE_WIFI
                    })
            }
        }

        if (lastStatus != status) {
            // postValue is used because network callbacks can arrive off the main thread.
            postValue(status)
        }
        lastStatus = status
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        with(AppContext.appContext) {
            unregisterReceiver(wifiReceiver)
        }
    }
}
