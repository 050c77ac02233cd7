/*
 * Logs that the wifi list was fetched and hands the networks to the setup response, which must be
 * set.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.network.WifiNetwork

internal fun SetupService.deliverWifiList(wifiNetworks: List<WifiNetwork>) {
    Log.d(TAG, "get wifi list success")
    setupResponse!!.showWifiList(wifiNetworks)
}
