/*
 * Wraps a firmware update status reply; SerializedName binds the JSON key firmwareUpdateStatus to
 * the shorter status property.
 */
package nl.daldevio.android.cameras.network.model.response.camera

import com.google.gson.annotations.SerializedName
import nl.daldevio.android.cameras.camera.firmware.FirmwareUpdateStatus

data class GetFirmwareUpdateStatusResponseModel(
    @SerializedName("firmwareUpdateStatus")
    val status: FirmwareUpdateStatus
)
