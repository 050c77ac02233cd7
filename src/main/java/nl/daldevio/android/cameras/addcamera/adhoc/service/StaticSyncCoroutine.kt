package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.camera.models.Camera

class StaticSyncCoroutine(private val staticSyncType: StaticSyncType, private val service: SetupService, private val camera: Camera) {

    fun invoke() {
        if (staticSyncType == StaticSyncType.STATIC_SYNC_TYPE_BEGIN) {
            Log.d(service.TAG,"mversion = ${camera.firmwareVersion}")
            // This is a plain string comparison, not a numeric one, so "10.0" sorts below "2.0"
            // and "2.0" itself takes the Wi-Fi branch.
            if (camera.firmwareVersion.compareTo("2.0") > 0) {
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
