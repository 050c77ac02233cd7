/*
 * Holds the HWListItem with id tvCamera from a camera_wifi_list row, which CameraAdapter binds.
 */
package nl.daldevio.android.cameras.addcamera.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.ui.HWListItem

class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val tvCamera: HWListItem = v.findViewById(R.id.tvCamera)
}
