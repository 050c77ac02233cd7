/*
 * Gson maps the two move types to "1" and "3", and no type has the value 2.
 */
package nl.daldevio.android.cameras.camera.models

import com.google.gson.annotations.SerializedName

enum class CameraMoveType(val int: Int) {
    @SerializedName("1")
    immobile(1),
    @SerializedName("3")
    startStop(3);
}
