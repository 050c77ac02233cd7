/*
 * Watches connectivity broadcasts and keeps the device on the Wi-Fi network named in
 * wifiNetworkSSID. When Wi-Fi connects, onReceive compares the current SSID. Another network
 * triggers connectToSSID, which adds a configuration and forces the device onto it. A match
 * triggers startConnectionCheck, which reads the SSID again five seconds later and reports success
 * or failure to the listener. isTryingToConnect keeps connectToSSID from running twice until the
 * delayed check clears it, and blockReceiver stops every path. mContext is only set in onReceive,
 * so the other methods need a broadcast to have arrived first.
 */
package nl.daldevio.android.cameras.addcamera.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.util.Log

class WifiReceiver : BroadcastReceiver() {

    private var mContext: Context? = null
    private val TAG = "WifiReceiver"
    interface onWifiChanged {
        fun changedWifi(ssid: String)
        fun changedWifiFailed()
        fun changedWifiTimeout()
    }

    /**
     * Set when a connect attempt starts; cleared by the delayed check or when onReceive sees a
     * different network.
     */
    var isTryingToConnect = false
    var connectivityReceiverListener: onWifiChanged? = null
    /**
     * While true, broadcasts, connect attempts and connection checks all return without doing
     * anything.
     */
    var blockReceiver = false
    /**
     * Holds the bare network name; the code adds the surrounding quotes itself whenever it
     * compares or configures.
     */
    var wifiNetworkSSID = ""

    override fun onReceive(context: Context, intent: Intent) {
        mContext = context

        if (blockReceiver) {
            return
        }

        if (intent.action != null && intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @SuppressLint("MissingPermission") val activeNetInfo = connectivityManager.activeNetworkInfo
            val isWifiConnected = activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected

            if (isWifiConnected) {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val ssid = wifiManager.connectionInfo.ssid
                Log.e(TAG, " ----- Connected to $ssid ----- ")
                // WifiManager reports the SSID wrapped in quotes, so for wifiNetworkSSID cam1 the
                // match is against "cam1" including the quote characters.
                if (ssid != "\"$wifiNetworkSSID\"") {
                    Log.e(TAG, " ----- Disconnected from $wifiNetworkSSID, starting reconnect ----- ")
                    // Clearing the flag first lets the reconnect pass the guard in connectToSSID
                    // even if an earlier attempt is still pending.
                    isTryingToConnect = false
                    connectToSSID()
                } else {
                    startConnectionCheck()
                }
            }
        } else if (intent.action == "android.net.wifi.WIFI_STATE_CHANGED") {
            // Falls back to WIFI_STATE_UNKNOWN when the broadcast carries no state extra.
            val wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            Log.d(TAG, "wifistate = $wifiStateExtra")
            when (wifiStateExtra) {
                WifiManager.WIFI_STATE_ENABLED -> {
                    Log.e(TAG, " ----- Wifi  Enabled ----- ")
                }
            }
        }
    }

    fun connectToSSID() {
        if (blockReceiver) {
            return
        }

        if (isTryingToConnect) {
            return
        }

        // Set before the WifiManager calls, so broadcasts fired by those calls cannot start a
        // second attempt.
        isTryingToConnect = true
        val pass = wifiNetworkSSID + "pass"
        val conf = WifiConfiguration()
        conf.SSID = "\"" + wifiNetworkSSID + "\"" // Please note the quotes. String should contain ssid in quotes
        conf.preSharedKey = "\"" + pass + "\""
        val wifiManager = mContext!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Add this network to the list of configured networks
        val networkId = wifiManager.addNetwork(conf)
        val resultList = wifiManager.scanResults
        var i = 0
        for (result in resultList) {
            wifiManager.disableNetwork(i)
            i++
        }
        //Disconnect from WIFI access point in case device was already connected to another AP
        wifiManager.disconnect()

        //Enable only the newly added configuration
        wifiManager.enableNetwork(networkId, true) // Connect to the Hotspot

        // Make sure that the new setting is saved to the configuration list
        wifiManager.updateNetwork(conf)

        // Start a new scan
        wifiManager.startScan()

        // Reconnect to the hotspot
        wifiManager.reassociate()
    }

    /**
     * Removes whichever network the device is connected to now, looked up by its networkId, not
     * necessarily wifiNetworkSSID.
     */
    fun disConnectWifiNetwork() {
        val wifiManager = mContext!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        wifiManager.removeNetwork(wifiInfo.networkId)
    }

    fun startConnectionCheck() {
        if (blockReceiver) {
            return
        }

        // The no-argument Handler posts to the calling thread's looper; onReceive runs on the main
        // thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val wifiManager = mContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                Log.d(TAG, "" + wifiManager.connectionInfo.ssid)
                // Cleared before the result is known, so a later connectToSSID can run whether
                // this check succeeds or fails.
                isTryingToConnect = false
                // Reads the SSID again when the delay expires, not when the check was scheduled.
                if (wifiManager.connectionInfo.ssid == "\"$wifiNetworkSSID\"") {
                    if (connectivityReceiverListener != null) {
                        connectivityReceiverListener!!.changedWifi(wifiNetworkSSID)
                    }
                    Log.d(TAG, "same values")

                } else {
                    connectivityReceiverListener?.changedWifiFailed()

                }
            }
        }, 5000)
    }

}
