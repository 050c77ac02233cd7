/*
 * Holds a camera's detection-state reply: a motionDetection and a sensitivity value, plus twelve
 * coordinate Ints in three numbered groups of s_x, s_y, e_x and e_y.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class GetDetectionStateResponseModel(
    val motionDetection: Int,
    val sensitivity: Int,
    val s_x0: Int,
    val s_y0: Int,
    val e_x0: Int,
    val e_y0: Int,
    val s_x1: Int,
    val s_y1: Int,
    val e_x1: Int,
    val e_y1: Int,
    val s_x2: Int,
    val s_y2: Int,
    val e_x2: Int,
    val e_y2: Int
)
