/*
 * Looks up the views of one Wi-Fi list row once, when the holder is created, so that each later
 * bind only fills in texts, icons and the click handler without searching the row's view tree
 * again.
 */
package nl.daldevio.android.cameras.addcamera.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R

/**
 * Views of the wifi_list row used by WifiAdapter. cameraItem is the clickable container, and
 * tvSubtitle shows either the selected state or the unsafe-network status.
 */
class WifiViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val tvWifiName: TextView = v.findViewById(R.id.tv_wifilist)
    val tvSubtitle: TextView = v.findViewById(R.id.txtSelected)
    val ivChevron: ImageView = v.findViewById(R.id.ivChevronRight)
    val ivWifi: ImageView = v.findViewById(R.id.ivWifi)
    val cameraItem: LinearLayout = v.findViewById(R.id.cameraItem)
}
