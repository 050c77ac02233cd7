/*
 * RecyclerView adapter that binds CameraWifiRowItem entries into wifi_list rows, showing the name,
 * the subtitle and a signal icon with three levels. Rows with encryption 1 or 2 are dimmed, lose
 * their chevron and are made non-clickable. Other rows send their item to CameraWifiListListener
 * when tapped.
 */
package nl.daldevio.android.cameras.addcamera.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R

class WifiAdapter(val items: ArrayList<CameraWifiRowItem>, val context: Context, private val listener: CameraWifiListListener)
    : RecyclerView.Adapter<WifiViewHolder>() {

    interface CameraWifiListListener {
        fun onItemClick(wifiProperties: CameraWifiRowItem)
    }

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {

        if (null != holder.tvWifiName) {holder.tvWifiName.text = items.get(position).title}
        if (null != holder.tvSubtitle) {holder.tvSubtitle.text = items.get(position).subTitle}
        holder.ivChevron.visibility = View.VISIBLE

        holder.cameraItem.setOnClickListener { listener.onItemClick(items.get(position)) }
        // The selected text replaces the item's subtitle, and on a dimmed row it stays in place of
        // the unsafe-network text.
        if (items.get(position).selected) {
            holder.tvSubtitle.setText(R.string.settings_connection_selected)
        }
        // Rows are recycled, so the else branch sets both alphas back to full for rows without
        // encryption 1 or 2.
        if (items.get(position).encryption == 1 || items.get(position).encryption == 2 ) {
            holder.tvWifiName.alpha =0.5f
            holder.ivChevron.visibility = View.INVISIBLE
            holder.ivWifi.alpha = 0.5f
            holder.cameraItem.isClickable = false
            if(!items.get(position).selected) {
                holder.tvSubtitle.setText(R.string.add_camera_wifi_unsafe)
            }
        } else {
            holder.tvWifiName.alpha = 1f
            holder.ivWifi.alpha = 1f
        }

        // These thresholds match signalStrengthGroup: wifistrength 50 shows ic_wi_fi_2 and 80
        // shows ic_wi_fi.
        if (items.get(position).wifistrength <=33) {
            holder.ivWifi?.setImageResource(R.drawable.ic_wi_fi_1)
        } else if (items.get(position).wifistrength <= 66) {
            holder.ivWifi?.setImageResource(R.drawable.ic_wi_fi_2)
        } else {
            holder.ivWifi?.setImageResource(R.drawable.ic_wi_fi)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.wifi_list, parent, false)
        return WifiViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
