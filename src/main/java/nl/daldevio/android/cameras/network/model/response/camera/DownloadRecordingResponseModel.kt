/*
 * Holds the protocol, port and query of a recording download URL as separate fields.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class DownloadRecordingResponseModel(
    val recordingURLProtocol: String,
    val recordingURLPort: Int,
    val recordingURLQuery: String,
)
