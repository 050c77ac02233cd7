/*
 * Row data for WifiAdapter; its sort order and its signal bucket both come from selected and
 * wifistrength.
 */
package nl.daldevio.android.cameras.addcamera.adapters

class CameraWifiRowItem() : Comparable<CameraWifiRowItem> {
    var title: String = ""
    var subTitle: String = ""
    var encryption: Int = 0
    var selected: Boolean = false
    var wifistrength: Int = 0
    var ssidHex: String = ""
    var mode: Int = 0

    /**
     * A selected item compares greater than an unselected one, so an ascending sort puts it last;
     * other items are ordered by wifistrength.
     */
    override fun compareTo(other: CameraWifiRowItem): Int {
        return when {
            this.selected -> 1
            other.selected -> -1
            else -> this.wifistrength.compareTo(other.wifistrength)
        }
    }

    /**
     * Strengths 0 to 33 are Low and 34 to 66 are Medium; any other value, including a negative
     * one, is High.
     */
    val signalStrengthGroup: SignalStrengthGroup get() {
        return when (this.wifistrength) {
            in 0..33 -> SignalStrengthGroup.Low
            in 34..66 -> SignalStrengthGroup.Medium
            else -> SignalStrengthGroup.High
        }
    }
}
