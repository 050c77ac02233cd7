/*
 * Holds the integer enabled field of a response to a motion detection request.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class EnableMotionDetectionResponseModel(
    val enabled: Int
)
