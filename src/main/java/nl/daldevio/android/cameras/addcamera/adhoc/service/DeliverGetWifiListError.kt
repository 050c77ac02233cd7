/*
 * Passes a wifi-list failure to the setup response, and does nothing when none is set.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal fun SetupService.deliverGetWifiListError(error: NabtoRequestError?) {
    setupResponse?.showGetWifiListError(error)
}
