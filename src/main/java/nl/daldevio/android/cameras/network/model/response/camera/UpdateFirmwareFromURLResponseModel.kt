/*
 * Holds one FirmwareUpdateStatus value as a read-only data class property.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import nl.daldevio.android.cameras.camera.firmware.FirmwareUpdateStatus

data class UpdateFirmwareFromURLResponseModel(
    val status: FirmwareUpdateStatus
)
