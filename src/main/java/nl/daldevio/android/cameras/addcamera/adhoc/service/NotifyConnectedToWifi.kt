/*
 * Logs the target network's SSID, then tells the setup response that the camera has connected to
 * wifi; the response must be set.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.WifiNetwork

internal fun SetupService.notifyConnectedToWifi(wifiNetwork: WifiNetwork, camera: Camera) {
    Log.d(TAG, "success prepared connect to wifi " + wifiNetwork.ssid())
    setupResponse!!.connectedToWifi(camera)
}
