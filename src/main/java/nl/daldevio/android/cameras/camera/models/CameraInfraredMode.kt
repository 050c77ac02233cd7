/*
 * Gson reads and writes each infrared mode as the string of its int.
 */
package nl.daldevio.android.cameras.camera.models

import com.google.gson.annotations.SerializedName

enum class CameraInfraredMode(val int: Int) {
    @SerializedName("0")
    Off(0),
    @SerializedName("1")
    On(1),
    @SerializedName("2")
    Auto(2);
}
