/*
 * RecyclerView adapter that binds CameraAdapterRowItem entries into HWListItem rows inflated from
 * camera_wifi_list. A row with an empty subtitle shows a chevron and sends its full title to
 * CameraWifiListListener when clicked. A row with a subtitle shows that text and has no click
 * listener.
 */
package nl.daldevio.android.cameras.addcamera.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R

class CameraAdapter(val items: ArrayList<CameraAdapterRowItem>, val context: Context, private val listener: CameraWifiListListener)
    : RecyclerView.Adapter<ViewHolder>() {

    interface CameraWifiListListener {
        fun onItemClick(cameraNabtoId: String)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentCameraAdapterRowItem = items[position]

        //show id with . split
        val cameraNabtoIds = currentCameraAdapterRowItem.title.split(".")
        holder.tvCamera.setBodyText(cameraNabtoIds[0])

        if (currentCameraAdapterRowItem.subTitle == "") {
            // Rows are recycled, so both branches set the chevron, subtext and listener; this
            // stops a previous item's state from carrying over.
            holder.tvCamera.setShowChevron(true)
            holder.tvCamera.setSubtext("")

            holder.tvCamera.setOnClickListener {
                listener.onItemClick(currentCameraAdapterRowItem.title)
            }
        } else {
            holder.tvCamera.setShowChevron(false)
            holder.tvCamera.setSubtext("")
            holder.tvCamera.setSubtext(currentCameraAdapterRowItem.subTitle)
            holder.tvCamera.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.camera_wifi_list, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
