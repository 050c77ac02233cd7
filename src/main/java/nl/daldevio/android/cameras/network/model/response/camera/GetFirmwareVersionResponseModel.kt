/*
 * Carries the firmware version string a camera reports, as one field.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class GetFirmwareVersionResponseModel(
    val firmwareVersion: String
)
