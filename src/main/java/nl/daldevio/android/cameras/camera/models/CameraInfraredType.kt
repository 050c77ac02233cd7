/*
 * Gson reads and writes each infrared type as the string of its int.
 */
package nl.daldevio.android.cameras.camera.models

import com.google.gson.annotations.SerializedName

enum class CameraInfraredType(val int: Int) {
    @SerializedName("0")
    none(0),
    @SerializedName("1")
    manual(1),
    @SerializedName("2")
    auto(2);
}
