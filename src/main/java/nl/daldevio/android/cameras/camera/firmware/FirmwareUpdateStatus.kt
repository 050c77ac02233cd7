/*
 * Firmware update stages as codes; Gson maps each SerializedName string to its constant.
 */
package nl.daldevio.android.cameras.camera.firmware

import com.google.gson.annotations.SerializedName

enum class FirmwareUpdateStatus(val int: Int) {
    @SerializedName("0")
    Unstarted(0),
    @SerializedName("10")
    Downloading(10),
    @SerializedName("11")
    DownloadFailed(11),
    /**
     * Each stage's code plus one is its failure, e.g. Checking 20, CheckingFailed 21.
     */
    @SerializedName("20")
    Checking(20),
    @SerializedName("21")
    CheckingFailed(21),
    @SerializedName("30")
    Applying(30),
    @SerializedName("31")
    ApplyingFailed(31),
    @SerializedName("40")
    Rebooting(40)
}
