package nl.daldevio.android.cameras.camera.models

import com.google.gson.annotations.SerializedName

/**
 * Values run 1 to 5 with no zero; Gson uses the quoted strings.
 */
enum class CameraMotionDetectionSensitivity(val int: Int) {
    @SerializedName("1")
    Minimum(1),
    @SerializedName("2")
    Low(2),
    @SerializedName("3")
    Medium(3),
    @SerializedName("4")
    High(4),
    @SerializedName("5")
    Maximum(5);

    companion object {
        /**
         * Find an enum by value; throws [NoSuchElementException] if no item has that value.
         */
        fun from(findValue: Int): CameraMotionDetectionSensitivity = values().first { it.int == findValue }
    }
}
