/*
 * Does the same as the plain connected-to-wifi notice and differs only in its log text: it logs
 * the SSID, then reports the camera as connected through the setup response.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.WifiNetwork

internal fun SetupService.notifyConnectedToWifiWithQuotes(wifiNetwork: WifiNetwork, camera: Camera) {
    // Quotes around 'success' in the log message
    Log.d(TAG, "'success' prepared connect to wifi " + wifiNetwork.ssid())
    setupResponse!!.connectedToWifi(camera)
}
