/*
 * Chooses the next setup step after a static sync. After the BEGIN sync, firmware above 2.0 loads
 * the time zone and other cameras go to the Wi-Fi list. After the END sync, the camera is added to
 * the account.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.util.StringUtils

class StaticSyncCoroutine(private val staticSyncType: StaticSyncType, private val service: SetupService, private val camera: Camera) {

    fun invoke() {
        // A type that is neither BEGIN nor END leaves invoke without calling back.
        if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_BEGIN) {
            Log.d(service.TAG,"mversion = ${camera.firmwareVersion}")
            // Versions are compared numerically part by part, so "10.0" sorts above "2.0"
            // and "2.0" itself takes the Wi-Fi branch.
            if (StringUtils.compareVersions(camera.firmwareVersion, "2.0") > 0) {
                service.setupResponse!!.loadTimeZone(camera)
            } else {
                service.setupResponse!!.goToWifiList(camera)
            }
        } else if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_END) {

            Log.d(service.TAG, "add camera to account ")
            service.setupResponse!!.addCameraToAccount(camera)
        }
    }
}
