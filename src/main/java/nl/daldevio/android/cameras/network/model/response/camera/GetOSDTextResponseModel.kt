/*
 * Carries the camera's on-screen display text, held as the OSDTextInHex string.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class GetOSDTextResponseModel(
    val OSDTextInHex: String
)
