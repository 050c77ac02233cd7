/*
 * Describes the latest firmware for a model, with download URLs and per-language release notes.
 */
package nl.daldevio.android.cameras.camera.firmware

data class FirmwareVersion(
    var model: String,
    var latestVersion: String,
    var firmwareURL: String,
    var signatureURL: String,
    var releaseNotes: List<ReleaseNote>
)
